package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberTier

/**
 * Exact, case-sensitive enum name match; unknown tiers yield null, unlike valueOf.
 */
private fun String.toMemberTier(): MemberTier? {
    return MemberTier.entries.find { it.name == this }
}
