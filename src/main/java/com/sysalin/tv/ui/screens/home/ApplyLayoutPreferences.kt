/*
 * Copies layout preferences into the home UI state and decides whether catalog rows must be
 * rebuilt. The previous state and stored hero keys are read before the update, so the change
 * checks compare old values against new ones. A layout switch clears focus first. After the
 * update, a rebuild loads pending lazy catalogs for the grid layout, then either reruns the hero
 * pipeline or schedules a row update.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.update

internal fun HomeViewModel.applyLayoutPreferences(prefs: LayoutUiPrefs) {
    // The modern layout always hides poster labels, whatever the stored preference says.
    val posterLabelsEnabled = if (prefs.layout == HomeLayout.MODERN) {
        false
    } else {
        prefs.posterLabelsEnabled
    }
    val previous = _uiState.value
    // This must be compared before currentHeroCatalogKeys is overwritten below; otherwise it would
    // always be false.
    val heroCatalogKeysChanged = currentHeroCatalogKeys != prefs.heroCatalogKeys
    // Only these six differences trigger a rebuild; for example, changing only the trailer mute
    // setting updates state without touching rows.
    val shouldRebuildRows = heroCatalogKeysChanged ||
        previous.heroSectionEnabled != prefs.heroSectionEnabled ||
        previous.homeLayout != prefs.layout ||
        previous.hideUnreleasedContent != prefs.hideUnreleasedContent ||
        previous.posterCardWidthDp != prefs.posterCardWidthDp ||
        previous.homeImdbRatingsVisibility != prefs.homeImdbRatingsVisibility
    currentHeroCatalogKeys = prefs.heroCatalogKeys
    // This is skipped on the first application, while layoutPreferencesReady is still false, so
    // only a later layout switch resets focus, with focus saving suppressed.
    if (
        previous.layoutPreferencesReady &&
        previous.homeLayout != prefs.layout
    ) {
        suppressFocusSave = true
        clearFocusState()
    }
    // Setting layoutPreferencesReady to true here arms the focus reset check above for later
    // calls.
    _uiState.update {
        it.copy(
            homeLayout = prefs.layout,
            modernLandscapePostersEnabled = prefs.modernLandscapePostersEnabled,
            modernHeroFullScreenBackdropEnabled = prefs.modernHeroFullScreenBackdropEnabled,
            homeImdbRatingsVisibility = prefs.homeImdbRatingsVisibility,
            heroCatalogKeys = prefs.heroCatalogKeys,
            heroSectionEnabled = prefs.heroSectionEnabled,
            posterLabelsEnabled = posterLabelsEnabled,
            catalogAddonNameEnabled = prefs.catalogAddonNameEnabled,
            catalogTypeSuffixEnabled = prefs.catalogTypeSuffixEnabled,
            classicFocusGradientEnabled = prefs.classicFocusGradientEnabled &&
                prefs.layout == HomeLayout.CLASSIC,
            focusedPosterBackdropExpandEnabled = prefs.focusedBackdropExpandEnabled,
            focusedPosterBackdropExpandDelaySeconds = prefs.focusedBackdropExpandDelaySeconds,
            focusedPosterBackdropTrailerEnabled = prefs.focusedBackdropTrailerEnabled,
            focusedPosterBackdropTrailerMuted = prefs.focusedBackdropTrailerMuted,
            focusedPosterBackdropTrailerPlaybackTarget = prefs.focusedBackdropTrailerPlaybackTarget,
            focusedPosterBackdropExpandPauseOnFocus = prefs.focusedBackdropExpandPauseOnFocus,
            focusedPosterTrailerMuteButtonSizePercent = prefs.focusedBackdropTrailerMuteButtonSizePercent,
            focusedPosterTrailerMuteIconSizePercent = prefs.focusedBackdropTrailerMuteIconSizePercent,
            focusedPosterTrailerActionButtonSizePercent = prefs.focusedBackdropTrailerActionButtonSizePercent,
            posterCardWidthDp = prefs.posterCardWidthDp,
            posterCardHeightDp = prefs.posterCardHeightDp,
            posterCardCornerRadiusDp = prefs.posterCardCornerRadiusDp,
            hideUnreleasedContent = prefs.hideUnreleasedContent,
            showFullReleaseDate = prefs.showFullReleaseDate,
            layoutPreferencesReady = true,
        )
    }
    if (shouldRebuildRows) {
        if (prefs.layout == HomeLayout.GRID) {
            loadAllPendingLazyCatalogs()
        }
        // New non-empty hero keys go through the hero pipeline instead of a plain row update;
        // emptied keys fall through to scheduleUpdateCatalogRows.
        if (heroCatalogKeysChanged && prefs.heroCatalogKeys.isNotEmpty()) {
            loadHeroCatalogsPipeline()
        } else {
            scheduleUpdateCatalogRows()
        }
    }
}
