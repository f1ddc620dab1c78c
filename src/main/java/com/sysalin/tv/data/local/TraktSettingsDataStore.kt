package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import com.sysalin.tv.domain.model.LibrarySourceMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

// The same settings as stored strings and booleans, for the emit* readers of one profile's store.
internal val KEY_LIBRARY_SOURCE_MODE = stringPreferencesKey("library_source_mode")
internal const val VALUE_LIBRARY_SOURCE_TRAKT = "TRAKT"
internal val KEY_WATCH_PROGRESS_SOURCE = stringPreferencesKey("watch_progress_source")
internal const val VALUE_PROGRESS_SOURCE_BOTH = "BOTH"
internal val KEY_MORE_LIKE_THIS_SOURCE = stringPreferencesKey("more_like_this_source")
internal const val VALUE_MORE_LIKE_THIS_SOURCE_TRAKT = "TRAKT"
internal val KEY_NEXT_UP_FROM_FURTHEST_EPISODE = booleanPreferencesKey("next_up_from_furthest_episode")
internal val KEY_SHOW_META_COMMENTS = booleanPreferencesKey("show_meta_comments")
internal val KEY_SHOW_UNAIRED_NEXT_UP = booleanPreferencesKey("show_unaired_next_up")
internal val KEY_SIMKL_ANIME_ID_PREFERENCE = stringPreferencesKey("simkl_anime_id_preference")

/** Dismissed Next Up keys as a JSON array (the string set is "dismissed_next_up_keys"). */
internal val KEY_DISMISSED_NEXT_UP_KEYS = stringPreferencesKey("dismissed_next_up_keys_json")

/**
 * Tracking settings of the active profile (Continue Watching, Next Up, library and "More like
 * this" sources), in its "trakt_settings" store.
 */
@Singleton
class TraktSettingsDataStore @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    internal val continueWatchingDaysCapKey = intPreferencesKey("continue_watching_days_cap")

    /** Next Up entries the user dismissed, each "<key>" or "<key>|<suffix>". */
    internal val dismissedNextUpKeysKey = stringSetPreferencesKey("dismissed_next_up_keys")
    internal val librarySourceModeKey = stringPreferencesKey("library_source_mode")
    internal val moreLikeThisSourceKey = stringPreferencesKey("more_like_this_source")
    internal val nextUpFromFurthestEpisodeKey = booleanPreferencesKey("next_up_from_furthest_episode")
    internal val showMetaCommentsKey = booleanPreferencesKey("show_meta_comments")
    internal val showUnairedNextUpKey = booleanPreferencesKey("show_unaired_next_up")
    internal val simklAnimeIdPreferenceKey = KEY_SIMKL_ANIME_ID_PREFERENCE
    internal val watchProgressSourceKey = stringPreferencesKey("watch_progress_source")

    /** How many days back Continue Watching reaches; 60 by default. */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    val continueWatchingDaysCap: Flow<Int> = profileManager.activeProfileId
        .flatMapLatest { profileId ->
            flow<Any?> { SpecialFlatMapLatestTransform(this@TraktSettingsDataStore).invoke(this, profileId) }
        }
        .map { it as Int }

    val dismissedNextUpKeys: Flow<Set<String>> = activeProfile { DismissedNextUpKeysFlow(it, this) }

    val librarySourceMode: Flow<LibrarySourceMode> = activeProfile { LibrarySourceModeFlow(it, this) }

    val moreLikeThisSource: Flow<MoreLikeThisSourcePreference> = activeProfile { MoreLikeThisSourceFlow(it, this) }

    val nextUpFromFurthestEpisode: Flow<Boolean> = activeProfile { NextUpFromFurthestEpisodeFlow(it, this) }

    val showMetaComments: Flow<Boolean> = activeProfile { ShowMetaCommentsFlow(it, this) }

    val showUnairedNextUp: Flow<Boolean> = activeProfile { ShowUnairedNextUpFlow(it, this) }

    val watchProgressSource: Flow<WatchProgressSource> = activeProfile { WatchProgressSourceFlow(it, this) }

    /** Which id matches anime on Simkl. */
    val simklAnimeIdPreference: Flow<SimklAnimeIdPreference> = activeProfile { SimklAnimeIdPreferenceFlow(it, this) }

    suspend fun setSimklAnimeIdPreference(preference: SimklAnimeIdPreference) {
        store(profileManager.activeProfileId.value).edit { it[simklAnimeIdPreferenceKey] = preference.storageKey }
    }

    /** Where the Library tab reads from. */
    suspend fun setLibrarySourceMode(mode: LibrarySourceMode) {
        store(profileManager.activeProfileId.value).edit { it[librarySourceModeKey] = mode.name }
    }

    /** Where Continue Watching takes progress from. */
    suspend fun setWatchProgressSource(source: WatchProgressSource) {
        store(profileManager.activeProfileId.value).edit { it[watchProgressSourceKey] = source.name }
    }

    /** How many days back Continue Watching reaches, within 1..365. */
    suspend fun setContinueWatchingDaysCap(days: Int) {
        store(profileManager.activeProfileId.value).edit { it[continueWatchingDaysCapKey] = normalizeContinueWatchingDaysCap(days) }
    }

    /** Where the details' "More like this" row comes from. */
    suspend fun setMoreLikeThisSource(source: MoreLikeThisSourcePreference) {
        store(profileManager.activeProfileId.value).edit { it[moreLikeThisSourceKey] = source.name }
    }

    /** Whether the details show Trakt's comments. */
    suspend fun setShowMetaComments(show: Boolean) {
        store(profileManager.activeProfileId.value).edit { it[showMetaCommentsKey] = show }
    }

    /** Whether Next Up offers episodes that have not aired yet. */
    suspend fun setShowUnairedNextUp(show: Boolean) {
        store(profileManager.activeProfileId.value).edit { it[showUnairedNextUpKey] = show }
    }

    /** Takes a title's Next Up entry off Continue Watching; [key] is "<contentId>|<episode>". */
    suspend fun dismissNextUp(key: String) {
        store(profileManager.activeProfileId.value).edit { it[dismissedNextUpKeysKey] = it[dismissedNextUpKeysKey].orEmpty() + key }
    }

    /** A days cap within 1..365. */
    fun normalizeContinueWatchingDaysCap(days: Int): Int = days.coerceIn(1, 365)

    private fun store(profileId: Int): DataStore<Preferences> = factory.get(profileId, "trakt_settings")

    /** The active profile's settings through [map], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> activeProfile(map: (Flow<Preferences>) -> Flow<T>): Flow<T> =
        profileManager.activeProfileId.flatMapLatest { profileId -> map(store(profileId).data) }

    companion object {
        val DEFAULT_LIBRARY_SOURCE_MODE = LibrarySourceMode.TRAKT
        val DEFAULT_MORE_LIKE_THIS_SOURCE = MoreLikeThisSourcePreference.TRAKT
    }
}
