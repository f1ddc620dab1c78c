/*
 * Reads the active profile's badge settings as one flow and writes single values through the
 * generic set helper. Rules are stored as a JSON array of objects with name, pattern and label.
 * Reads follow the active profile through flatMapLatest, while writes resolve the profile when
 * they are called.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.streams.StreamBadgePlacement
import com.sysalin.tv.core.streams.StreamBadgeRule
import com.sysalin.tv.core.streams.StreamBadgeSettings
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/** The active profile's stream badge settings, in its "stream_badge_settings" store (rules as a JSON array). */
@Singleton
class StreamBadgeSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val showFileSizeBadgesKey = booleanPreferencesKey("show_file_size_badges")
    private val showAddonLogoKey = booleanPreferencesKey("show_addon_logo")
    private val placementKey = stringPreferencesKey("badge_placement")
    private val rulesKey = stringPreferencesKey("badge_rules")

    private fun store() = factory.get(profileManager.activeProfileId.value, "stream_badge_settings")

    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<StreamBadgeSettings> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, "stream_badge_settings").data.map { prefs ->
            val defaults = StreamBadgeSettings()
            // Each missing value takes its default from a fresh StreamBadgeSettings. A stored
            // placement that is not the name of an enum constant also falls back to the default
            // instead of throwing.
            StreamBadgeSettings(
                showFileSizeBadges = prefs[showFileSizeBadgesKey] ?: defaults.showFileSizeBadges,
                showAddonLogo = prefs[showAddonLogoKey] ?: defaults.showAddonLogo,
                placement = prefs[placementKey]?.let { runCatching { StreamBadgePlacement.valueOf(it) }.getOrNull() } ?: defaults.placement,
                rules = prefs[rulesKey]?.let(::parseRules).orEmpty()
            )
        }
    }

    suspend fun setShowFileSizeBadges(value: Boolean) = set(showFileSizeBadgesKey, value)

    suspend fun setRules(rules: List<StreamBadgeRule>) = set(
        rulesKey,
        JSONArray(rules.map { JSONObject().put("name", it.name).put("pattern", it.pattern).put("label", it.label) }).toString()
    )

    /**
     * The key's type parameter binds the value type, so a Boolean key can only take a Boolean.
     */
    private suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        store().edit { it[key] = value }
    }

    /**
     * One runCatching wraps the whole loop, so a single malformed entry or a missing name empties
     * the whole list. A missing label falls back to the name: {"name":"4K","pattern":"2160p"}
     * gives the label "4K".
     */
    private fun parseRules(json: String): List<StreamBadgeRule> = runCatching {
        val array = JSONArray(json)
        (0 until array.length()).map { array.getJSONObject(it) }
            .map { StreamBadgeRule(it.getString("name"), it.getString("pattern"), it.optString("label", it.getString("name"))) }
    }.getOrDefault(emptyList())
}
