package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The active profile's debrid settings, in its "debrid_settings" store. */
@Singleton
class DebridSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val torboxApiKey = stringPreferencesKey("torbox_api_key")
    private val premiumizeApiKey = stringPreferencesKey("premiumize_api_key")
    private val realDebridApiKey = stringPreferencesKey("real_debrid_api_key")
    private val cloudLibraryEnabled = booleanPreferencesKey("cloud_library_enabled")
    private val instantPlaybackStreamCount = intPreferencesKey("instant_playback_stream_count")
    private val sortMode = stringPreferencesKey("stream_sort_mode")
    private val showUncached = booleanPreferencesKey("show_uncached")
    private val nameTemplate = stringPreferencesKey("stream_name_template")
    private val descriptionTemplate = stringPreferencesKey("stream_description_template")

    private fun store(profileId: Int = profileManager.activeProfileId.value) = factory.get(profileId, "debrid_settings")

    /** The settings, following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<DebridSettings> = profileManager.activeProfileId.flatMapLatest { profileId ->
        store(profileId).data.map { prefs ->
            val defaults = DebridSettings()
            DebridSettings(
                torboxApiKey = prefs[torboxApiKey].orEmpty(),
                premiumizeApiKey = prefs[premiumizeApiKey].orEmpty(),
                realDebridApiKey = prefs[realDebridApiKey].orEmpty(),
                cloudLibraryEnabled = prefs[cloudLibraryEnabled] ?: defaults.cloudLibraryEnabled,
                instantPlaybackStreamCount = prefs[instantPlaybackStreamCount] ?: defaults.instantPlaybackStreamCount,
                streamPreferences = DebridStreamPreferences(
                    sortMode = prefs[sortMode] ?: defaults.streamPreferences.sortMode,
                    showUncached = prefs[showUncached] ?: defaults.streamPreferences.showUncached,
                    nameTemplate = prefs[nameTemplate] ?: defaults.streamPreferences.nameTemplate,
                    descriptionTemplate = prefs[descriptionTemplate] ?: defaults.streamPreferences.descriptionTemplate
                )
            )
        }
    }

    /** Stores the API key of the provider [providerId] ("torbox", "premiumize", "realdebrid"); blank removes it. */
    suspend fun setApiKey(providerId: String, apiKey: String) {
        val key = when (providerId) {
            "torbox" -> torboxApiKey
            "premiumize" -> premiumizeApiKey
            else -> realDebridApiKey
        }
        set(key, apiKey.trim().takeIf { it.isNotEmpty() })
    }

    suspend fun setCloudLibraryEnabled(enabled: Boolean) = set(cloudLibraryEnabled, enabled)

    suspend fun setInstantPlaybackStreamCount(count: Int) = set(instantPlaybackStreamCount, count)

    suspend fun setSortMode(mode: String) = set(sortMode, mode)

    /** Stores the debrid streams' name and description templates; blank ones go back to the add-ons' own. */
    suspend fun setStreamTemplates(name: String, description: String) {
        set(nameTemplate, name.takeIf { it.isNotBlank() })
        set(descriptionTemplate, description.takeIf { it.isNotBlank() })
    }

    private suspend fun <T> set(key: Preferences.Key<T>, value: T?) {
        store().edit { if (value == null) it.remove(key) else it[key] = value }
    }
}
