package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** The audio and subtitle languages picked last for a title; a subtitle language "none" is subtitles off. */
data class TrackPreference(val audioLanguage: String?, val subtitleLanguage: String?)

/** The tracks picked for each title, by content id, in the active profile's "track_preferences" store. */
@Singleton
class TrackPreferenceDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private fun store() = factory.get(profileManager.activeProfileId.value, "track_preferences")

    /** The tracks picked for [contentId]; null when none was. */
    suspend fun get(contentId: String): TrackPreference? {
        val prefs = store().data.first()
        val audio = prefs[stringPreferencesKey("audio_$contentId")]
        val subtitle = prefs[stringPreferencesKey("subtitle_$contentId")]
        return if (audio == null && subtitle == null) null else TrackPreference(audio, subtitle)
    }

    /** Keeps [preference] for [contentId] (a null language leaves the one kept before). */
    suspend fun save(contentId: String, preference: TrackPreference) {
        store().edit { prefs ->
            preference.audioLanguage?.let { prefs[stringPreferencesKey("audio_$contentId")] = it }
            preference.subtitleLanguage?.let { prefs[stringPreferencesKey("subtitle_$contentId")] = it }
        }
    }
}
