package com.sysalin.tv.core.profile

/**
 * A store that keeps credentials for every profile; [ProfileManager] clears a profile's share when
 * the profile is deleted.
 */
interface ProfileScopedCredentialStore {
    /** Forgets what [profileId] holds. Nothing by default, for credentials all profiles share. */
    suspend fun clearProfile(profileId: Int) {}
}
