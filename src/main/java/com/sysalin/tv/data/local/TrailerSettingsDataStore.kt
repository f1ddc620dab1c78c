/*
 * Keeps each profile's trailer settings in its "trailer_settings" store. settings follows the
 * active profile id and maps every snapshot of that store into a TrailerSettings. The setters
 * write to the profile that is active when they are called.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** Trailer settings of the active profile, in its "trailer_settings" store. */
@Singleton
class TrailerSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    /**
     * The stored key strings differ from the TrailerSettings field names. Changing them makes
     * saved values read as defaults.
     */
    private val enabledKey = booleanPreferencesKey("trailers_enabled")
    private val delaySecondsKey = intPreferencesKey("trailer_delay_seconds")
    private val detailAudioEnabledKey = booleanPreferencesKey("trailer_detail_audio_enabled")
    private val sourceKey = stringPreferencesKey("trailer_source")

    /** A missing key keeps its default; an unknown source reads as the default one. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<TrailerSettings> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, FEATURE).data.map { preferences ->
            val defaults = TrailerSettings()
            // For example, a stored source "VIMEO" matches no TrailerSource entry and reads as
            // YOUTUBE, and a missing delay reads as 3.
            TrailerSettings(
                enabled = preferences[enabledKey] ?: defaults.enabled,
                delaySeconds = preferences[delaySecondsKey] ?: defaults.delaySeconds,
                detailAudioEnabled = preferences[detailAudioEnabledKey] ?: defaults.detailAudioEnabled,
                source = preferences[sourceKey]?.let { name -> TrailerSource.entries.firstOrNull { it.name == name } }
                    ?: defaults.source,
            )
        }
    }

    suspend fun setEnabled(enabled: Boolean) {
        store().edit { it[enabledKey] = enabled }
    }

    suspend fun setDelaySeconds(seconds: Int) {
        // Seconds are stored unchecked, so zero or negative values reach readers as they are.
        store().edit { it[delaySecondsKey] = seconds }
    }

    suspend fun setDetailAudioEnabled(enabled: Boolean) {
        store().edit { it[detailAudioEnabledKey] = enabled }
    }

    suspend fun setSource(source: TrailerSource) {
        // Stored by entry name and matched by name on read, so renaming an entry turns saved
        // values back into the default source.
        store().edit { it[sourceKey] = source.name }
    }

    private fun store() = factory.get(profileManager.activeProfileId.value, FEATURE)

    private companion object {
        const val FEATURE = "trailer_settings"
    }
}
