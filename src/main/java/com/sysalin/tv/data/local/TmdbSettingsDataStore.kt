/*
 * Holds each profile's TMDB feature settings in its "tmdb_settings" preferences store. settings
 * follows the active profile id with flatMapLatest and turns each snapshot of that profile's store
 * into a TmdbSettings, field by field. Writes go to the profile active at call time. The generic
 * set takes one of the public keys, and two dedicated setters keep the collection source order and
 * its on/off flag.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.TmdbSettings
import com.sysalin.tv.domain.model.TmdbCollectionSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/** The active profile's TMDB settings, in its "tmdb_settings" store. */
@Singleton
class TmdbSettingsDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private val collectionSourceOrderEnabledKey = booleanPreferencesKey("collection_source_order_enabled")
    /**
     * Holds the whole order as one newline-separated string, rewritten in full on each call to
     * setCollectionSourceOrder.
     */
    private val collectionSourceOrderKey = stringPreferencesKey("collection_source_order")

    suspend fun setCollectionSourceOrderEnabled(enabled: Boolean) {
        factory.get(profileManager.activeProfileId.value, STORE_NAME).edit { it[collectionSourceOrderEnabledKey] = enabled }
    }

    /** Kept one source a line: its type, TMDB id and name. */
    suspend fun setCollectionSourceOrder(sources: List<TmdbCollectionSource>) {
        // Each source becomes "type:id:title". For example, a source of type named A with TMDB id
        // 12 titled T gives "A:12:T", and two sources are joined as "A:12:T\nB:7:U". An empty list
        // stores an empty string.
        val lines = sources.joinToString("\n") { "${it.sourceType.name}:${it.tmdbId}:${it.title}" }
        factory.get(profileManager.activeProfileId.value, STORE_NAME).edit { it[collectionSourceOrderKey] = lines }
    }

    /**
     * These keys are public so callers can pass them to set, and each one holds one field of
     * TmdbSettings.
     */
    val enabledKey = booleanPreferencesKey("enabled")
    val languageKey = stringPreferencesKey("language")
    val modernHomeEnabledKey = booleanPreferencesKey("modern_home_enabled")
    val useReleaseDatesKey = booleanPreferencesKey("use_release_dates")
    val useEpisodesKey = booleanPreferencesKey("use_episodes")
    val useMoreLikeThisKey = booleanPreferencesKey("use_more_like_this")
    val useProductionsKey = booleanPreferencesKey("use_productions")
    val useNetworksKey = booleanPreferencesKey("use_networks")
    val enrichContinueWatchingKey = booleanPreferencesKey("enrich_continue_watching")
    val useTrailersKey = booleanPreferencesKey("use_trailers")

    /** The settings as stored, each unset one at its [TmdbSettings] default. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val settings: Flow<TmdbSettings> = profileManager.activeProfileId.flatMapLatest { profileId ->
        factory.get(profileId, STORE_NAME).data.map { preferences ->
            val defaults = TmdbSettings()
            // Defaults come from a TmdbSettings built once per snapshot. A store holding only
            // enabled = false yields false for that field and the default for every other field.
            TmdbSettings(
                enabled = preferences[enabledKey] ?: defaults.enabled,
                language = preferences[languageKey] ?: defaults.language,
                modernHomeEnabled = preferences[modernHomeEnabledKey] ?: defaults.modernHomeEnabled,
                useReleaseDates = preferences[useReleaseDatesKey] ?: defaults.useReleaseDates,
                useEpisodes = preferences[useEpisodesKey] ?: defaults.useEpisodes,
                useMoreLikeThis = preferences[useMoreLikeThisKey] ?: defaults.useMoreLikeThis,
                useProductions = preferences[useProductionsKey] ?: defaults.useProductions,
                useNetworks = preferences[useNetworksKey] ?: defaults.useNetworks,
                enrichContinueWatching = preferences[enrichContinueWatchingKey] ?: defaults.enrichContinueWatching,
                useTrailers = preferences[useTrailersKey] ?: defaults.useTrailers
            )
        }
    }

    /** Stores [value] under [key] (one of this store's keys) for the active profile. */
    suspend fun <T> set(key: Preferences.Key<T>, value: T) {
        // first() takes the active profile id current at call time, so a later profile switch does
        // not move this write.
        factory.get(profileManager.activeProfileId.first(), STORE_NAME).edit { it[key] = value }
    }

    private companion object {
        /**
         * Shared by reads and writes so both address the same per-profile store.
         */
        const val STORE_NAME = "tmdb_settings"
    }
}
