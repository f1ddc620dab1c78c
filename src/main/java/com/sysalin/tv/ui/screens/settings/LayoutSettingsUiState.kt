package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.core.streams.StreamBadgeSettings
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.NavigationMenuPosition

/**
 * What the layout settings show. The updaters of this package copy it by position (the trailer
 * fields are 34 to 38, the card depth surfaces 32, 33 and 40 to 42), so the order of the
 * properties is fixed; those no updater copies come last.
 */
data class LayoutSettingsUiState(
    val isLoading: Boolean = true,
    val currentLayout: HomeLayout = HomeLayout.CLASSIC,
    val focusedPosterBackdropExpandEnabled: Boolean = false,
    val languages: List<String> = emptyList(),
    val modernSidebarEnabled: Boolean = false,
    val modernSidebarBlurEnabled: Boolean = true,
    val heroSectionEnabled: Boolean = true,
    val navigationMenuPosition: NavigationMenuPosition = NavigationMenuPosition.SIDE,
    val posterLabelsEnabled: Boolean = true,
    val isLoadingSearchShelves: Boolean = false,
    val isTestingMdblistKey: Boolean = false,
    val discoverLocation: DiscoverLocation = DiscoverLocation.IN_SEARCH,
    val searchDiscoverLocation: DiscoverLocation = DiscoverLocation.IN_SEARCH,
    val isLoadingDiscoverCatalogs: Boolean = false,
    val isDiscoverFeatureEnabled: Boolean = true,
    val isDiscoverImageAdvancedTuningEnabled: Boolean = false,
    val isDiscoverImageModeEnabled: Boolean = false,
    val showHeroSection: Boolean = true,
    val posterCornerRadiusDp: Int = 12,
    val modernShowLabels: Boolean = true,
    val focusedPosterBackdropExpandPauseOnFocus: Boolean = false,
    val focusedPosterTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget = FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD,
    val focusedPosterTrailerMuteButtonSizePercent: Int = 100,
    val focusedPosterTrailerMuteIconSizePercent: Int = 100,
    val focusedPosterTrailerActionButtonSizePercent: Int = 100,
    val cardDepthStyle: CardDepthStyle = CardDepthStyle.STANDARD,
    val detailImdbRatingsVisibility: DetailImdbRatingsVisibility = DetailImdbRatingsVisibility.SHOWN,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.ALWAYS,
    val episodeOptionsOverlayStyle: EpisodeOptionsOverlayStyle = EpisodeOptionsOverlayStyle.PANEL,
    val detailSetting: Boolean = false,
    val episodeSetting: Boolean = false,
    val cardDepthPostersEnabled: Boolean = false,
    val cardDepthContinueWatchingEnabled: Boolean = false,
    val trailerEnabled: Boolean = true,
    val trailerDelaySeconds: Int = 3,
    val trailerDetailAudioEnabled: Boolean = false,
    val homeSetting: Boolean = false,
    val trailerSourceImdb: Boolean = false,
    val posterSetting: Boolean = false,
    val cardDepthEpisodeCardsEnabled: Boolean = false,
    val cardDepthCastEnabled: Boolean = false,
    val cardDepthTrailersEnabled: Boolean = false,
    val onboardingCompleted: Boolean = false,
    val continueWatchingHeaderChip: Boolean = false,
    val continueWatchingSortMode: ContinueWatchingSortMode = ContinueWatchingSortMode.LAST_WATCHED,
    val continueWatchingCardStyle: ContinueWatchingCardStyle = ContinueWatchingCardStyle.LANDSCAPE,
    val hideUnreleasedContent: Boolean = false,
    val posterCardWidthDp: Int = 126,
    val blurUnwatchedEpisodes: Boolean = false,
)

/** The stream badge settings that the Layout screen shows ([LayoutSettingsStreamBadgeCollector] fills it). */
data class LayoutStreamBadgeUiState(val settings: StreamBadgeSettings = StreamBadgeSettings())
