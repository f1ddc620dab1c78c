package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.UserProfile

// Profiles that share the primary plugins resolve to profile id 1.
internal fun effectiveProfileId(id: Int, profiles: List<UserProfile>): Int {
    // An id missing from profiles is returned unchanged, never mapped to 1.
    val profile = profiles.find { it.id == id } ?: return id
    return if (profile.usesPrimaryPlugins) 1 else id
}
