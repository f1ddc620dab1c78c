/*
 * Holds the Home screen's state as one immutable value, plus a helper that builds a lookup key for
 * an item's status. Every field has a default, so a bare HomeUiState() starts out loading, with no
 * rows, hero or continue-watching items, and with layout preferences not yet marked ready. All
 * properties are val, so any change means a new instance, usually made with copy(). The @Immutable
 * annotation promises Compose that an instance never changes after construction, which lets it
 * skip recomposing readers that get an equal value. The poster list picker fields go together: a
 * visibility flag, title, content type, membership per list, a pending flag, an error and the
 * removal confirmations.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Immutable
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.components.DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS
import java.util.Locale

/**
 * Builds the key as the item type in lowercase, a pipe, then the id unchanged, so "Movie" and
 * "movie" give the same key while the case of the id still matters; for example, type "Series" and
 * id "tt42" give "series|tt42". Locale.ROOT keeps the lowercasing independent of the device
 * language, which could otherwise map letters such as "I" differently.
 */
fun homeItemStatusKey(itemId: String, itemType: String): String =
    "${itemType.lowercase(Locale.ROOT)}|$itemId"

/**
 * What Home shows: the rows in the catalog order ([homeRows], the loaded ones as [catalogRows]),
 * the hero, continue watching, and the layout settings they are drawn with.
 */
@Immutable
data class HomeUiState(
    val isLoading: Boolean = true,
    val hasInstalledAddons: Boolean = true,
    val error: String? = null,
    val homeRows: List<HomeRow> = emptyList(),
    val catalogRows: List<CatalogRow> = emptyList(),
    val heroItems: List<MetaPreview> = emptyList(),
    val continueWatchingEnabled: Boolean = true,
    val continueWatchingItems: List<WatchProgress> = emptyList(),
    val upcomingItems: List<WatchProgress> = emptyList(),
    val continueWatchingCardStyle: ContinueWatchingCardStyle = ContinueWatchingCardStyle.LANDSCAPE,
    val homeLayout: HomeLayout = HomeLayout.CLASSIC,
    val layoutPreferencesReady: Boolean = false,
    val modernLandscapePostersEnabled: Boolean = false,
    val modernHeroFullScreenBackdropEnabled: Boolean = false,
    val homeImdbRatingsVisibility: HomeImdbRatingsVisibility = HomeImdbRatingsVisibility.ALWAYS,
    val heroCatalogKeys: List<String> = emptyList(),
    val heroSectionEnabled: Boolean = true,
    val posterLabelsEnabled: Boolean = true,
    val catalogAddonNameEnabled: Boolean = true,
    val catalogTypeSuffixEnabled: Boolean = true,
    val classicFocusGradientEnabled: Boolean = false,
    val focusedPosterBackdropExpandEnabled: Boolean = false,
    val focusedPosterBackdropExpandDelaySeconds: Int = DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS,
    val focusedPosterBackdropTrailerEnabled: Boolean = false,
    val focusedPosterBackdropTrailerMuted: Boolean = true,
    val focusedPosterBackdropTrailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget =
        FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD,
    val focusedPosterBackdropExpandPauseOnFocus: Boolean = false,
    val focusedPosterTrailerMuteButtonSizePercent: Int = 100,
    val focusedPosterTrailerMuteIconSizePercent: Int = 100,
    val focusedPosterTrailerActionButtonSizePercent: Int = 100,
    val posterCardWidthDp: Int = 126,
    val posterCardHeightDp: Int = 189,
    val posterCardCornerRadiusDp: Int = 12,
    val hideUnreleasedContent: Boolean = false,
    val showFullReleaseDate: Boolean = false,
    val tmdbEnrichmentEnabled: Boolean = false,
    val blurUnwatchedEpisodes: Boolean = false,
    val blurUnwatchedEpisodesForTelevision: Boolean = false,
    val blurUnwatchedEpisodesForAppleTv: Boolean = false,
    val movieWatchedStatus: Map<String, Boolean> = emptyMap(),
    val librarySourceMode: LibrarySourceMode = LibrarySourceMode.LOCAL,
    val libraryListTabs: List<LibraryListTab> = emptyList(),
    val showPosterListPicker: Boolean = false,
    val posterListPickerTitle: String? = null,
    val posterListPickerContentType: String? = null,
    val posterListPickerMembership: Map<String, Boolean> = emptyMap(),
    val posterListPickerPending: Boolean = false,
    val posterListPickerError: String? = null,
    val posterListPickerRemovalConfirmations: List<String> = emptyList(),
)
