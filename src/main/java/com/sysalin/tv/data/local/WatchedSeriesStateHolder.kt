package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * The series the active profile has watched to the end (every numbered episode), by content id,
 * as the details screen last found them; kept in the profile's "watched_series" store.
 */
@Singleton
class WatchedSeriesStateHolder @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val watchedSeriesKey = stringSetPreferencesKey("watched_series_ids")

    @OptIn(ExperimentalCoroutinesApi::class)
    val watchedSeriesIds: Flow<Set<String>> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, STORE_NAME).data.map { it[watchedSeriesKey].orEmpty() }
    }.distinctUntilChanged()

    /** Records whether the series [contentId] is watched to the end. */
    suspend fun setSeriesWatched(contentId: String, watched: Boolean) {
        factory.get(profileManager.activeProfileId.value, STORE_NAME).edit { prefs ->
            val ids = prefs[watchedSeriesKey].orEmpty()
            prefs[watchedSeriesKey] = if (watched) ids + contentId else ids - contentId
        }
    }

    private companion object {
        const val STORE_NAME = "watched_series"
    }
}
