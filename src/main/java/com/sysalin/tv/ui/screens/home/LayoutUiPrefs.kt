package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.ui.components.DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS

/** The layout settings Home applies, as one value (see applyLayoutPreferences). */
data class LayoutUiPrefs(
    val layout: HomeLayout = HomeLayout.CLASSIC,
    val heroCatalogKeys: List<String> = emptyList(),
    val heroSectionEnabled: Boolean = true,
    val posterLabelsEnabled: Boolean = true,
    val catalogAddonNameEnabled: Boolean = true,
    val catalogTypeSuffixEnabled: Boolean = true,
    val classicFocusGradientEnabled: Boolean = true,
    val focusedBackdropExpandEnabled: Boolean = false,
    val focusedBackdropExpandDelaySeconds: Int = DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS,
    val focusedBackdropTrailerEnabled: Boolean = false,
    val focusedBackdropTrailerMuted: Boolean = true,
    val focusedBackdropTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget =
        FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD,
    val focusedBackdropExpandPauseOnFocus: Boolean = false,
    val focusedBackdropTrailerMuteButtonSizePercent: Int = 100,
    val focusedBackdropTrailerMuteIconSizePercent: Int = 100,
    val focusedBackdropTrailerActionButtonSizePercent: Int = 100,
    val posterCardWidthDp: Int = 126,
    val posterCardHeightDp: Int = 189,
    val posterCardCornerRadiusDp: Int = 12,
    val hideUnreleasedContent: Boolean = false,
    val showFullReleaseDate: Boolean = false,
    val modernLandscapePostersEnabled: Boolean = false,
    val modernHeroFullScreenBackdropEnabled: Boolean = false,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.ALWAYS,
)

/** The Modern layout's own settings, merged into [LayoutUiPrefs] by combineLayoutUiPrefs. */
data class ModernLayoutPrefs(
    val landscapePosters: Boolean = false,
    val fullScreenBackdrop: Boolean = false,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.ALWAYS,
)

/** Ratings show on Home unless hidden. */
val HomeImdbRatingsVisibility.showRatings: Boolean
    get() = this != HomeImdbRatingsVisibility.HIDDEN
