package com.sysalin.tv.data.remote.supabase

import com.sysalin.tv.domain.model.MemberTier
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Exact, case-sensitive enum name match; unknown tiers yield null, unlike valueOf.
 */
private fun String.toMemberTier(): MemberTier? {
    return MemberTier.entries.find { it.name == this }
}

@Singleton
class MembershipOverviewRemoteDataSource @Inject constructor(
    private val postgrest: Postgrest,
)
