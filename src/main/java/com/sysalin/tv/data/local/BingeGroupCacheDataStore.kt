package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Caches `bingeGroup` per content id, in the active profile's
 * `binge_group_cache` store.
 */
@Singleton
class BingeGroupCacheDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    /**
     * The default is read on every call, so a profile switch between calls makes later calls use
     * the new profile's store.
     */
    private fun store(
        profileId: Int = profileManager.activeProfileId.value,
    ) = factory.get(profileId, "binge_group_cache")

    /**
     * Content id "tt1" is stored under key "bg_tt1".
     */
    private fun prefKey(contentId: String): Preferences.Key<String> =
        stringPreferencesKey("bg_$contentId")

    /** Persists the latest known `bingeGroup` for [contentId]. */
    suspend fun save(contentId: String, bingeGroup: String) {
        // Unlike replace, a blank value is stored as given.
        store().edit { it[prefKey(contentId)] = bingeGroup }
    }

    /** Persists or clears the latest known `bingeGroup` for [contentId]. */
    suspend fun replace(contentId: String, bingeGroup: String?) {
        store().edit { prefs ->
            if (bingeGroup.isNullOrBlank()) {
                prefs.remove(prefKey(contentId))
            } else {
                prefs[prefKey(contentId)] = bingeGroup
            }
        }
    }

    /** Returns the cached `bingeGroup` for [contentId], or null if none. */
    suspend fun get(contentId: String): String? {
        // Reads one snapshot of the store.
        val prefs = store().data.first()
        return prefs[prefKey(contentId)]
    }

    /** Removes a single content id's cached entry. */
    suspend fun remove(contentId: String) {
        store().edit { it.remove(prefKey(contentId)) }
    }
}
