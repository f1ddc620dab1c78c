/*
 * Maps the active profile's debrid options between DataStore preferences and DebridSettings, with
 * the stream rules nested as DebridStreamPreferences. The settings flow rebuilds the whole value
 * whenever the active profile id changes, and fills absent keys from the model's defaults. Every
 * setter resolves the active profile at the moment it runs. Single values go through set, where
 * null removes the key so the default shows through again. updateStreamPreferences rewrites all
 * stream rules in one edit.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.DebridFeatureFilter
import com.sysalin.tv.domain.model.DebridPickerMode
import com.sysalin.tv.domain.model.DebridSettings
import com.sysalin.tv.domain.model.DebridStreamAttribute
import com.sysalin.tv.domain.model.DebridStreamPicker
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
    /**
     * The key strings here are the names on disk; renaming one leaves the old value unread and the
     * setting back at its default.
     */
    private val torboxApiKey = stringPreferencesKey("torbox_api_key")
    private val premiumizeApiKey = stringPreferencesKey("premiumize_api_key")
    private val realDebridApiKey = stringPreferencesKey("real_debrid_api_key")
    private val enabled = booleanPreferencesKey("debrid_enabled")
    private val preferredProvider = stringPreferencesKey("preferred_provider")
    private val cloudLibraryEnabled = booleanPreferencesKey("cloud_library_enabled")
    private val instantPlaybackStreamCount = intPreferencesKey("instant_playback_stream_count")
    private val sortMode = stringPreferencesKey("stream_sort_mode")
    private val showUncached = booleanPreferencesKey("show_uncached")
    private val nameTemplate = stringPreferencesKey("stream_name_template")
    private val descriptionTemplate = stringPreferencesKey("stream_description_template")
    private val minQuality = intPreferencesKey("stream_min_quality")
    private val codec = stringPreferencesKey("stream_codec")
    /**
     * hdr and dolbyVision hold a DebridFeatureFilter by its enum name, which streamPreferencesOf
     * reads back with valueOf.
     */
    private val hdr = stringPreferencesKey("stream_hdr")
    private val dolbyVision = stringPreferencesKey("stream_dolby_vision")
    private val sizeMinGb = intPreferencesKey("stream_size_min_gb")
    private val sizeMaxGb = intPreferencesKey("stream_size_max_gb")
    private val maxResults = intPreferencesKey("stream_max_results")
    private val perQualityLimit = intPreferencesKey("stream_per_quality_limit")
    private val perResolutionLimit = intPreferencesKey("stream_per_resolution_limit")
    /**
     * One string-set key per picker, for every pairing of DebridPickerMode and
     * DebridStreamAttribute, named "stream_" plus the picker's key. With 2 modes and 3 attributes
     * that makes 6 keys. A new entry in either enum adds keys with no migration.
     */
    private val pickKeys = DebridPickerMode.entries.flatMap { mode ->
        DebridStreamAttribute.entries.map { DebridStreamPicker(mode, it) }
    }.associateWith { stringSetPreferencesKey("stream_${it.key}") }

    /**
     * The default profile id is read at call time, so a write made during a profile switch goes to
     * whichever profile is active at that instant.
     */
    private fun store(profileId: Int = profileManager.activeProfileId.value) = factory.get(profileId, "debrid_settings")

    /** The settings, following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<DebridSettings> = profileManager.activeProfileId.flatMapLatest { profileId ->
        store(profileId).data.map { prefs ->
            val defaults = DebridSettings()
            // The API keys and the preferred provider fall back to an empty string rather than to
            // a model default; the other fields take DebridSettings() values when their key is
            // absent.
            DebridSettings(
                torboxApiKey = prefs[torboxApiKey].orEmpty(),
                premiumizeApiKey = prefs[premiumizeApiKey].orEmpty(),
                realDebridApiKey = prefs[realDebridApiKey].orEmpty(),
                enabled = prefs[enabled] ?: defaults.enabled,
                preferredProvider = prefs[preferredProvider].orEmpty(),
                cloudLibraryEnabled = prefs[cloudLibraryEnabled] ?: defaults.cloudLibraryEnabled,
                instantPlaybackStreamCount = prefs[instantPlaybackStreamCount] ?: defaults.instantPlaybackStreamCount,
                streamPreferences = streamPreferencesOf(prefs)
            )
        }
    }

    /**
     * Builds the stream rules from one preferences snapshot; both the settings flow and
     * updateStreamPreferences use it, so they see the same defaults.
     */
    private fun streamPreferencesOf(prefs: Preferences): DebridStreamPreferences {
        val defaults = DebridStreamPreferences()
        // In picks, a picker whose stored set is missing or empty is left out, so an empty choice
        // and no choice read the same.
        return DebridStreamPreferences(
            sortMode = prefs[sortMode] ?: defaults.sortMode,
            showUncached = prefs[showUncached] ?: defaults.showUncached,
            nameTemplate = prefs[nameTemplate] ?: defaults.nameTemplate,
            descriptionTemplate = prefs[descriptionTemplate] ?: defaults.descriptionTemplate,
            minQuality = prefs[minQuality] ?: defaults.minQuality,
            codec = prefs[codec] ?: defaults.codec,
            hdr = prefs[hdr]?.let(DebridFeatureFilter::valueOf) ?: defaults.hdr,
            dolbyVision = prefs[dolbyVision]?.let(DebridFeatureFilter::valueOf) ?: defaults.dolbyVision,
            sizeMinGb = prefs[sizeMinGb] ?: defaults.sizeMinGb,
            sizeMaxGb = prefs[sizeMaxGb] ?: defaults.sizeMaxGb,
            maxResults = prefs[maxResults] ?: defaults.maxResults,
            perQualityLimit = prefs[perQualityLimit] ?: defaults.perQualityLimit,
            perResolutionLimit = prefs[perResolutionLimit] ?: defaults.perResolutionLimit,
            picks = pickKeys.mapNotNull { (picker, key) -> prefs[key]?.takeIf { it.isNotEmpty() }?.let { picker to it } }.toMap()
        )
    }

    /** Stores the API key of the provider [providerId] ("torbox", "premiumize", "realdebrid"); blank removes it. */
    suspend fun setApiKey(providerId: String, apiKey: String) {
        // Only "torbox" and "premiumize" are matched by name; any other id, "realdebrid" included,
        // selects realDebridApiKey. The key is trimmed first, so a whitespace-only key removes the
        // entry.
        val key = when (providerId) {
            "torbox" -> torboxApiKey
            "premiumize" -> premiumizeApiKey
            else -> realDebridApiKey
        }
        set(key, apiKey.trim().takeIf { it.isNotEmpty() })
    }

    suspend fun setEnabled(on: Boolean) = set(enabled, on)

    /** Stores the service that resolves first; blank goes back to the first with a key. */
    suspend fun setPreferredProvider(providerId: String) = set(preferredProvider, providerId.takeIf { it.isNotBlank() })

    suspend fun setCloudLibraryEnabled(enabled: Boolean) = set(cloudLibraryEnabled, enabled)

    suspend fun setInstantPlaybackStreamCount(count: Int) = set(instantPlaybackStreamCount, count)

    /**
     * The sort mode is a free string kept as passed, with no check against known modes.
     */
    suspend fun setSortMode(mode: String) = set(sortMode, mode)

    /** Stores the debrid streams' name and description templates; blank ones go back to the add-ons' own. */
    suspend fun setStreamTemplates(name: String, description: String) {
        set(nameTemplate, name.takeIf { it.isNotBlank() })
        set(descriptionTemplate, description.takeIf { it.isNotBlank() })
    }

    /** Stores the stream rules (the sort and filters) [change] makes of the current ones. */
    suspend fun updateStreamPreferences(change: (DebridStreamPreferences) -> DebridStreamPreferences) {
        // The read, change and write all run inside one DataStore edit, so [change] sees the
        // latest stored rules and no other edit of this store lands in between.
        store().edit { prefs ->
            val rules = change(streamPreferencesOf(prefs))
            // The templates are neither written nor cleared here: changes to nameTemplate or
            // descriptionTemplate made inside [change] are dropped, and setStreamTemplates is
            // their only writer.
            prefs[sortMode] = rules.sortMode
            prefs[showUncached] = rules.showUncached
            prefs[minQuality] = rules.minQuality
            prefs[codec] = rules.codec
            prefs[hdr] = rules.hdr.name
            prefs[dolbyVision] = rules.dolbyVision.name
            prefs[sizeMinGb] = rules.sizeMinGb
            prefs[sizeMaxGb] = rules.sizeMaxGb
            prefs[maxResults] = rules.maxResults
            prefs[perQualityLimit] = rules.perQualityLimit
            prefs[perResolutionLimit] = rules.perResolutionLimit
            // Every picker key is written, with an empty set for pickers absent from rules.picks;
            // since empty sets are skipped on read, dropping a picker from the map clears it.
            pickKeys.forEach { (picker, key) -> prefs[key] = rules.picks[picker].orEmpty() }
        }
    }

    /**
     * Writes one key in the active profile's store. A null value removes the key so the reader's
     * default applies: setPreferredProvider("  ") reads back as an empty string.
     */
    private suspend fun <T> set(key: Preferences.Key<T>, value: T?) {
        store().edit { if (value == null) it.remove(key) else it[key] = value }
    }
}
