package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson

import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.ui.util.FastScrollMode
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

// File: LayoutPreferenceDataStore.kt

val legacySearchDiscoverEnabledKey = booleanPreferencesKey("search_discover_enabled")

val discoverLocationKey = stringPreferencesKey("discover_location")

val lastNonOffDiscoverLocationKey = stringPreferencesKey("last_non_off_discover_location")

/**
 * Null, or a stored name matching no enum constant, falls back to SIDE. valueOf would otherwise
 * throw on unknown names.
 */
fun parseNavigationMenuPosition(stored: String?): NavigationMenuPosition {
    if (stored == null) return NavigationMenuPosition.SIDE
    return runCatching { NavigationMenuPosition.valueOf(stored) }
        .getOrNull() ?: NavigationMenuPosition.SIDE
}

/** The Home catalog order keys of each Preferences value. */
internal fun Flow<Preferences>.homeCatalogOrderKeysMap(store: LayoutPreferenceDataStore): Flow<List<String>> =
    HomeCatalogOrderKeysFlow(this, store)

/** The hidden Home catalog keys of each Preferences value. */
internal fun Flow<Preferences>.disabledHomeCatalogKeysMap(store: LayoutPreferenceDataStore): Flow<List<String>> =
    DisabledHomeCatalogKeysFlow(this, store)

/** The custom catalog titles of each Preferences value. */
internal fun Flow<Preferences>.customCatalogTitlesMap(store: LayoutPreferenceDataStore): Flow<Map<String, String>> =
    CustomCatalogTitlesFlow(this, store)

@Singleton
class LayoutPreferenceDataStore @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    internal val profileManager: ProfileManager,
) {
    internal val modernSidebarEnabledKey = booleanPreferencesKey("modern_sidebar_enabled")
    internal val modernSidebarBlurEnabledKey = booleanPreferencesKey("modern_sidebar_blur_enabled")
    internal val navigationMenuPositionKey = stringPreferencesKey("navigation_menu_position")
    internal val posterCardCornerRadiusDpKey = intPreferencesKey("poster_card_corner_radius_dp")
    internal val homeImdbRatingsVisibilityKey = stringPreferencesKey("home_imdb_ratings_visibility")
    internal val continueWatchingSortModeKey = stringPreferencesKey("continue_watching_sort_mode")
    internal val continueWatchingCardStyleKey = stringPreferencesKey("continue_watching_card_style")

    /** The modern sidebar (expanding sidebar and floating pill) instead of the drawer; off by default. */
    val modernSidebarEnabled: Flow<Boolean> = activeProfileLayout { it[modernSidebarEnabledKey] ?: false }

    /**
     * Without a stored location (or with an unknown one) the legacy flag decides: false gives OFF,
     * true or unset IN_SEARCH.
     */
    val discoverLocation: Flow<DiscoverLocation> = activeProfileLayout { preferences ->
        preferences[discoverLocationKey]?.let { stored -> DiscoverLocation.entries.firstOrNull { it.name == stored } }
            ?: if (preferences[legacySearchDiscoverEnabledKey] == false) DiscoverLocation.OFF else DiscoverLocation.IN_SEARCH
    }

    internal val gson = Gson()
    internal val homeCatalogOrderKeysKey = stringPreferencesKey("home_catalog_order_keys")
    internal val disabledHomeCatalogKeysKey = stringPreferencesKey("disabled_home_catalog_keys")
    internal val customCatalogTitlesKey = stringPreferencesKey("custom_catalog_titles")
    internal val heroCatalogKeysKey = stringPreferencesKey("hero_catalog_keys")

    /** The first of [heroCatalogKeysKey], as older versions kept a single hero catalog. */
    internal val heroCatalogKey = stringPreferencesKey("hero_catalog_key")
    internal val cardDepthPostersEnabledKey = booleanPreferencesKey("card_depth_posters_enabled")
    internal val cardDepthContinueWatchingEnabledKey = booleanPreferencesKey("card_depth_continue_watching_enabled")
    internal val cardDepthEpisodeCardsEnabledKey = booleanPreferencesKey("card_depth_episode_cards_enabled")
    internal val cardDepthCastEnabledKey = booleanPreferencesKey("card_depth_cast_enabled")
    internal val cardDepthTrailersEnabledKey = booleanPreferencesKey("card_depth_trailers_enabled")

    /**
     * The Home catalogs' keys in the order the user chose; empty while Home follows the add-ons'
     * order. A profile that uses the primary profile's add-ons uses its catalog settings too.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    val homeCatalogOrderKeys: Flow<List<String>> = profileManager.activeProfileId
        .transformLatest<Int, Any?> { LayoutPreferenceDataStoreSpecialFlatMapLatest1(this@LayoutPreferenceDataStore)(this, it) }
        as Flow<List<String>>

    /** The keys of the catalogs hidden from Home (see [homeCatalogOrderKeys] for the profile). */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    val disabledHomeCatalogKeys: Flow<List<String>> = profileManager.activeProfileId
        .transformLatest<Int, Any?> { LayoutPreferenceDataStoreSpecialFlatMapLatest2(this@LayoutPreferenceDataStore)(this, it) }
        as Flow<List<String>>

    /** Saves the Home catalog order; an empty list goes back to the add-ons' order. */
    suspend fun setHomeCatalogOrderKeys(keys: List<String>) {
        catalogSettingsStore().edit(SetHomeCatalogOrderKeysEdit(normalizeCatalogKeys(keys), this))
    }

    suspend fun setDisabledHomeCatalogKeys(keys: List<String>) {
        catalogSettingsStore().edit(SetDisabledHomeCatalogKeysEdit(normalizeCatalogKeys(keys), this))
    }

    /** Titles the user gave catalogs, by catalog key (see [homeCatalogOrderKeys] for the profile). */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    val customCatalogTitles: Flow<Map<String, String>> = profileManager.activeProfileId
        .transformLatest<Int, Any?> { LayoutPreferenceDataStoreSpecialFlatMapLatest3(this@LayoutPreferenceDataStore)(this, it) }
        as Flow<Map<String, String>>

    /** Saves the custom catalog titles; a blank title goes back to the catalog's own. */
    suspend fun setCustomCatalogTitles(titles: Map<String, String>) {
        catalogSettingsStore().edit(SetCustomCatalogTitlesEdit(titles, this))
    }

    /** Saves the catalogs shown in the Home hero, in order; an empty list clears them. */
    suspend fun setHeroCatalogKeys(keys: List<String>) {
        catalogSettingsStore().edit(SetHeroCatalogKeysEdit(normalizeCatalogKeys(keys), this))
    }

    suspend fun setCardDepthSurfaceEnabled(surface: CardDepthSurface, enabled: Boolean) {
        factory.get(profileManager.activeProfileId.value, "layout_settings")
            .edit(SetCardDepthSurfaceEnabledEdit(surface, this, enabled))
    }

    suspend fun setModernSidebarEnabled(enabled: Boolean) {
        factory.get(profileManager.activeProfileId.value, "layout_settings").edit { it[modernSidebarEnabledKey] = enabled }
    }

    /** Whether the depth effect is on for [surface]; off until switched on. */
    fun cardDepthSurfaceEnabled(surface: CardDepthSurface): Flow<Boolean> = activeProfileLayout { preferences ->
        val key = when (surface) {
            CardDepthSurface.POSTERS -> cardDepthPostersEnabledKey
            CardDepthSurface.CONTINUE_WATCHING -> cardDepthContinueWatchingEnabledKey
            CardDepthSurface.EPISODE_CARDS -> cardDepthEpisodeCardsEnabledKey
            CardDepthSurface.CAST -> cardDepthCastEnabledKey
            CardDepthSurface.TRAILERS -> cardDepthTrailersEnabledKey
        }
        preferences[key] ?: false
    }

    suspend fun setDiscoverLocation(location: DiscoverLocation) {
        factory.get(profileManager.activeProfileId.value, "layout_settings").edit(SetDiscoverLocationEdit(location))
    }

    internal val selectedLayoutKey = stringPreferencesKey("selected_layout")
    internal val hasChosenLayoutKey = booleanPreferencesKey("has_chosen_layout")
    internal val heroSectionEnabledKey = booleanPreferencesKey("hero_section_enabled")
    internal val posterLabelsEnabledKey = booleanPreferencesKey("poster_labels_enabled")
    internal val catalogAddonNameEnabledKey = booleanPreferencesKey("catalog_addon_name_enabled")
    internal val catalogTypeSuffixEnabledKey = booleanPreferencesKey("catalog_type_suffix_enabled")

    /** The Home layout; Classic until one is chosen (an unknown stored name reads as Classic). */
    val selectedLayout: Flow<HomeLayout> = activeProfileLayout { preferences ->
        HomeLayout.entries.firstOrNull { it.name == preferences[selectedLayoutKey] } ?: HomeLayout.CLASSIC
    }

    /** True once the profile chose its Home layout (the start asks until then). */
    val hasChosenLayout: Flow<Boolean> = activeProfileLayout { it[hasChosenLayoutKey] ?: false }

    /** Saves the Home layout, which also counts as the layout choice of the start. */
    suspend fun setLayout(layout: HomeLayout) {
        factory.get(profileManager.activeProfileId.value, "layout_settings").edit {
            it[selectedLayoutKey] = layout.name
            it[hasChosenLayoutKey] = true
        }
    }

    /**
     * The catalogs shown in the Home hero, in order (see [homeCatalogOrderKeys] for the profile);
     * a store of an older version with a single hero catalog gives that one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val heroCatalogKeys: Flow<List<String>> = profileManager.activeProfileId.flatMapLatest {
        catalogSettingsStore().data.map { preferences ->
            parseCatalogKeys(getStringOrMigrateSet(preferences, heroCatalogKeysKey))
                .ifEmpty { listOfNotNull(preferences[heroCatalogKey]?.trim()?.takeIf(String::isNotEmpty)) }
        }
    }

    /** The hero above the Home rows; on by default. */
    val heroSectionEnabled: Flow<Boolean> = activeProfileLayout { it[heroSectionEnabledKey] ?: true }

    /** Titles under the posters; on by default (the Modern layout never shows them). */
    val posterLabelsEnabled: Flow<Boolean> = activeProfileLayout { it[posterLabelsEnabledKey] ?: true }

    /** The add-on's name beside each catalog title on Home; on by default. */
    val catalogAddonNameEnabled: Flow<Boolean> = activeProfileLayout { it[catalogAddonNameEnabledKey] ?: true }

    /** The type ("Movie", "Series") after each catalog title on Home; on by default. */
    val catalogTypeSuffixEnabled: Flow<Boolean> = activeProfileLayout { it[catalogTypeSuffixEnabledKey] ?: true }

    internal val blurUnwatchedEpisodesKey = booleanPreferencesKey("blur_unwatched_episodes")
    internal val blurUnwatchedEpisodesForTelevisionKey = booleanPreferencesKey("blur_unwatched_episodes_television")

    /** Unwatched episodes' pictures blurred against spoilers (details, Continue Watching); off by default. */
    val blurUnwatchedEpisodes: Flow<Boolean> = activeProfileLayout { it[blurUnwatchedEpisodesKey] ?: false }

    /** The same blur for the television series of Continue Watching; off by default. */
    val blurUnwatchedEpisodesForTelevision: Flow<Boolean> =
        activeProfileLayout { it[blurUnwatchedEpisodesForTelevisionKey] ?: false }

    /** Whether the content behind the expanded modern sidebar is blurred; on by default. */
    val modernSidebarBlurEnabled: Flow<Boolean> = activeProfileLayout { it[modernSidebarBlurEnabledKey] ?: true }

    /** Where the main menu sits: beside the screens (the default) or above them. */
    val navigationMenuPosition: Flow<NavigationMenuPosition> =
        activeProfileLayout { parseNavigationMenuPosition(it[navigationMenuPositionKey]) }

    internal val randomEpisodesEnabledKey = booleanPreferencesKey("random_episodes_enabled")
    internal val hideWatchedRandomEpisodesKey = booleanPreferencesKey("hide_watched_random_episodes")

    /** Random episodes on a series' details; off by default. */
    val randomEpisodesEnabled: Flow<Boolean> = activeProfileLayout { it[randomEpisodesEnabledKey] ?: false }

    /** Random episodes leave out watched ones; off by default. */
    val hideWatchedRandomEpisodes: Flow<Boolean> = activeProfileLayout { it[hideWatchedRandomEpisodesKey] ?: false }

    /** The corner radius of poster cards in dp; 12 by default. */
    val posterCardCornerRadiusDp: Flow<Int> = activeProfileLayout { it[posterCardCornerRadiusDpKey] ?: 12 }

    /** Where Home shows IMDb ratings; always by default (an unknown stored name reads as the default). */
    val homeImdbRatingsVisibility: Flow<HomeImdbRatingsVisibility> = activeProfileLayout { preferences ->
        HomeImdbRatingsVisibility.entries.firstOrNull { it.name == preferences[homeImdbRatingsVisibilityKey] }
            ?: HomeImdbRatingsVisibility.ALWAYS
    }

    /** The order of the Continue Watching row; last watched first by default. */
    val continueWatchingSortMode: Flow<ContinueWatchingSortMode> = activeProfileLayout { preferences ->
        ContinueWatchingSortMode.entries.firstOrNull { it.name == preferences[continueWatchingSortModeKey] }
            ?: ContinueWatchingSortMode.LAST_WATCHED
    }

    suspend fun setBlurUnwatchedEpisodes(enabled: Boolean) = editLayout { it[blurUnwatchedEpisodesKey] = enabled }

    /** The cards of the Continue Watching row; landscape by default. */
    val continueWatchingCardStyle: Flow<ContinueWatchingCardStyle> = activeProfileLayout { preferences ->
        ContinueWatchingCardStyle.entries.firstOrNull { it.name == preferences[continueWatchingCardStyleKey] }
            ?: ContinueWatchingCardStyle.LANDSCAPE
    }

    suspend fun setHeroSectionEnabled(enabled: Boolean) = editLayout { it[heroSectionEnabledKey] = enabled }

    suspend fun setPosterLabelsEnabled(enabled: Boolean) = editLayout { it[posterLabelsEnabledKey] = enabled }

    suspend fun setModernSidebarBlurEnabled(enabled: Boolean) = editLayout { it[modernSidebarBlurEnabledKey] = enabled }

    suspend fun setNavigationMenuPosition(position: NavigationMenuPosition) =
        editLayout { it[navigationMenuPositionKey] = position.name }

    suspend fun setPosterCardCornerRadiusDp(radiusDp: Int) = editLayout { it[posterCardCornerRadiusDpKey] = radiusDp }

    suspend fun setHomeImdbRatingsVisibility(visibility: HomeImdbRatingsVisibility) =
        editLayout { it[homeImdbRatingsVisibilityKey] = visibility.name }

    suspend fun setContinueWatchingSortMode(mode: ContinueWatchingSortMode) =
        editLayout { it[continueWatchingSortModeKey] = mode.name }

    suspend fun setContinueWatchingCardStyle(style: ContinueWatchingCardStyle) =
        editLayout { it[continueWatchingCardStyleKey] = style.name }

    internal val focusedPosterBackdropExpandEnabledKey = booleanPreferencesKey("focused_poster_backdrop_expand_enabled")
    internal val focusedPosterBackdropExpandPauseOnFocusKey = booleanPreferencesKey("focused_poster_backdrop_expand_pause_on_focus")
    internal val focusedPosterTrailerPlaybackTargetKey = stringPreferencesKey("focused_poster_trailer_playback_target")
    internal val focusedPosterTrailerMuteButtonSizePercentKey = intPreferencesKey("focused_poster_trailer_mute_button_size_percent")
    internal val focusedPosterTrailerMuteIconSizePercentKey = intPreferencesKey("focused_poster_trailer_mute_icon_size_percent")
    internal val focusedPosterTrailerActionButtonSizePercentKey = intPreferencesKey("focused_poster_trailer_action_button_size_percent")
    internal val hideUnreleasedContentKey = booleanPreferencesKey("hide_unreleased_content")
    internal val detailImdbRatingsVisibilityKey = stringPreferencesKey("detail_imdb_ratings_visibility")
    internal val episodeOptionsOverlayStyleKey = stringPreferencesKey("episode_options_overlay_style")
    internal val posterCardWidthDpKey = intPreferencesKey("poster_card_width_dp")
    internal val cardDepthStyleKey = stringPreferencesKey("card_depth_style")
    internal val fastHorizontalNavigationEnabledKey = booleanPreferencesKey("fast_horizontal_navigation_enabled")
    internal val composeHighlighterEnabledKey = booleanPreferencesKey("compose_highlighter_enabled")
    internal val fastScrollModeKey = stringPreferencesKey("fast_scroll_mode")
    internal val sysalinFocusScrollEnabledKey = booleanPreferencesKey("sysalin_focus_scroll_enabled")

    /** A focused poster widens to its backdrop after a moment; off by default. */
    val focusedPosterBackdropExpandEnabled: Flow<Boolean> = activeProfileLayout { it[focusedPosterBackdropExpandEnabledKey] ?: false }

    /** The wait before a focused poster expands starts again with each key pressed on it; off by default. */
    val focusedPosterBackdropExpandPauseOnFocus: Flow<Boolean> =
        activeProfileLayout { it[focusedPosterBackdropExpandPauseOnFocusKey] ?: false }

    /** Where the trailer of an expanded poster plays; on the card by default. */
    val focusedPosterTrailerPlaybackTarget: Flow<FocusedPosterTrailerPlaybackTarget> = activeProfileLayout { preferences ->
        FocusedPosterTrailerPlaybackTarget.entries.firstOrNull { it.name == preferences[focusedPosterTrailerPlaybackTargetKey] }
            ?: FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD
    }

    /** The sizes (percent of their own) of the mute button, its icon and the action button over a poster's trailer. */
    val focusedPosterTrailerMuteButtonSizePercent: Flow<Int> = activeProfileLayout { it[focusedPosterTrailerMuteButtonSizePercentKey] ?: 100 }
    val focusedPosterTrailerMuteIconSizePercent: Flow<Int> = activeProfileLayout { it[focusedPosterTrailerMuteIconSizePercentKey] ?: 100 }
    val focusedPosterTrailerActionButtonSizePercent: Flow<Int> =
        activeProfileLayout { it[focusedPosterTrailerActionButtonSizePercentKey] ?: 100 }

    /** Titles not released yet left out of Home, Search, details and folders; off by default. */
    val hideUnreleasedContent: Flow<Boolean> = activeProfileLayout { it[hideUnreleasedContentKey] ?: false }

    /** Whether the details show IMDb ratings (the title's and its episodes'); shown by default. */
    val detailImdbRatingsVisibility: Flow<DetailImdbRatingsVisibility> = activeProfileLayout { preferences ->
        DetailImdbRatingsVisibility.entries.firstOrNull { it.name == preferences[detailImdbRatingsVisibilityKey] }
            ?: DetailImdbRatingsVisibility.SHOWN
    }

    /** How the details show an episode's or season's options; a side panel by default. */
    val episodeOptionsOverlayStyle: Flow<EpisodeOptionsOverlayStyle> = activeProfileLayout { preferences ->
        EpisodeOptionsOverlayStyle.entries.firstOrNull { it.name == preferences[episodeOptionsOverlayStyleKey] }
            ?: EpisodeOptionsOverlayStyle.PANEL
    }

    /** The width of poster cards in dp (their height is one and a half times it); 126 by default. */
    val posterCardWidthDp: Flow<Int> = activeProfileLayout { it[posterCardWidthDpKey] ?: 126 }

    /** How far cards with the depth effect lift when focused; standard by default. */
    val cardDepthStyle: Flow<CardDepthStyle> = activeProfileLayout { preferences ->
        CardDepthStyle.entries.firstOrNull { it.name == preferences[cardDepthStyleKey] } ?: CardDepthStyle.STANDARD
    }

    /** Held left or right moves through rows at the faster repeat; off by default. */
    val fastHorizontalNavigationEnabled: Flow<Boolean> = activeProfileLayout { it[fastHorizontalNavigationEnabledKey] ?: false }

    /** Outlines parts of the screen as they recompose (a debugging aid); off by default. */
    val composeHighlighterEnabled: Flow<Boolean> = activeProfileLayout { it[composeHighlighterEnabledKey] ?: false }

    /** Vertical: while Home's rows scroll, posters come from the memory cache only; none by default. */
    val fastScrollMode: Flow<FastScrollMode> = activeProfileLayout { preferences ->
        FastScrollMode.entries.firstOrNull { it.name == preferences[fastScrollModeKey] } ?: FastScrollMode.None
    }

    /** Home's rows scroll so the focused row and card stay in one place; off by default. */
    val sysalinFocusScrollEnabled: Flow<Boolean> = activeProfileLayout { it[sysalinFocusScrollEnabledKey] ?: false }

    suspend fun setFocusedPosterBackdropExpandEnabled(enabled: Boolean) = editLayout { it[focusedPosterBackdropExpandEnabledKey] = enabled }

    suspend fun setFocusedPosterBackdropExpandPauseOnFocus(pause: Boolean) =
        editLayout { it[focusedPosterBackdropExpandPauseOnFocusKey] = pause }

    suspend fun setFocusedPosterTrailerPlaybackTarget(target: FocusedPosterTrailerPlaybackTarget) =
        editLayout { it[focusedPosterTrailerPlaybackTargetKey] = target.name }

    suspend fun setFocusedPosterTrailerMuteButtonSizePercent(percent: Int) =
        editLayout { it[focusedPosterTrailerMuteButtonSizePercentKey] = percent }

    suspend fun setFocusedPosterTrailerMuteIconSizePercent(percent: Int) = editLayout { it[focusedPosterTrailerMuteIconSizePercentKey] = percent }

    suspend fun setFocusedPosterTrailerActionButtonSizePercent(percent: Int) =
        editLayout { it[focusedPosterTrailerActionButtonSizePercentKey] = percent }

    suspend fun setHideUnreleasedContent(hide: Boolean) = editLayout { it[hideUnreleasedContentKey] = hide }

    suspend fun setDetailImdbRatingsVisibility(visibility: DetailImdbRatingsVisibility) =
        editLayout { it[detailImdbRatingsVisibilityKey] = visibility.name }

    suspend fun setEpisodeOptionsOverlayStyle(style: EpisodeOptionsOverlayStyle) = editLayout { it[episodeOptionsOverlayStyleKey] = style.name }

    suspend fun setPosterCardWidthDp(widthDp: Int) = editLayout { it[posterCardWidthDpKey] = widthDp }

    suspend fun setCardDepthStyle(style: CardDepthStyle) = editLayout { it[cardDepthStyleKey] = style.name }

    suspend fun setFastHorizontalNavigationEnabled(enabled: Boolean) = editLayout { it[fastHorizontalNavigationEnabledKey] = enabled }

    suspend fun setComposeHighlighterEnabled(enabled: Boolean) = editLayout { it[composeHighlighterEnabledKey] = enabled }

    suspend fun setFastScrollMode(mode: FastScrollMode) = editLayout { it[fastScrollModeKey] = mode.name }

    suspend fun setSysalinFocusScrollEnabled(enabled: Boolean) = editLayout { it[sysalinFocusScrollEnabledKey] = enabled }

    private suspend fun editLayout(change: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
        factory.get(profileManager.activeProfileId.value, "layout_settings").edit { change(it) }
    }

    /** A JSON map of titles by catalog key; anything else is no titles. */
    internal fun parseCustomTitles(json: String?): Map<String, String> {
        if (json.isNullOrBlank()) return emptyMap()
        return runCatching { gson.fromJson<Map<String, String>>(json, CustomTitlesTypeToken().type) }
            .getOrNull().orEmpty()
    }

    /** The string at [key]; a string set stored there by an older version is read as a JSON list. */
    internal fun getStringOrMigrateSet(preferences: Preferences, key: Preferences.Key<String>): String? =
        when (val stored = preferences.asMap().entries.firstOrNull { it.key.name == key.name }?.value) {
            is String -> stored
            is Set<*> -> gson.toJson(stored.filterIsInstance<String>())
            else -> null
        }

    /** A JSON list of keys; anything else is no keys. */
    internal fun parseCatalogKeys(json: String?): List<String> {
        if (json.isNullOrBlank()) return emptyList()
        val keys = runCatching { gson.fromJson<List<String>>(json, CatalogKeysTypeToken().type) }.getOrNull()
        return normalizeCatalogKeys(keys.orEmpty())
    }

    private fun normalizeCatalogKeys(keys: List<String?>): List<String> =
        keys.mapNotNull { it?.trim()?.takeIf(String::isNotEmpty) }.distinct()

    /** The layout store holding the active profile's catalog settings, as the flows above read it. */
    private fun catalogSettingsStore(): DataStore<Preferences> {
        val profileId = profileManager.activeProfileId.value
        val profile = profileManager.profiles.value.find { it.id == profileId }
        val usesPrimary = profile != null && !profile.isPrimary && profile.usesPrimaryAddons
        return factory.get(if (usesPrimary) UserProfile.PRIMARY_PROFILE_ID else profileId, "layout_settings")
    }

    /** The active profile's layout settings through [extract], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <R> activeProfileLayout(extract: (Preferences) -> R): Flow<R> =
        profileManager.activeProfileId.flatMapLatest { profileId ->
            flow { with(ProfileLayoutFlatMap(this@LayoutPreferenceDataStore, extract)) { emitProfileLayout(profileId) } }
        }
}
