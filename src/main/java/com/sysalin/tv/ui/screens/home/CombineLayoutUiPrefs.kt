/*
 * Copies the layout prefs, replacing only the three modern-layout fields with values from
 * ModernLayoutPrefs.
 */
package com.sysalin.tv.ui.screens.home

internal fun combineLayoutUiPrefs(
    prefs: LayoutUiPrefs,
    modernPrefs: ModernLayoutPrefs,
): LayoutUiPrefs {
    return prefs.copy(
        modernLandscapePostersEnabled = modernPrefs.landscapePosters,
        modernHeroFullScreenBackdropEnabled = modernPrefs.fullScreenBackdrop,
        homeImdbRatingsVisibility = modernPrefs.homeImdbRatingsVisibility,
    )
}
