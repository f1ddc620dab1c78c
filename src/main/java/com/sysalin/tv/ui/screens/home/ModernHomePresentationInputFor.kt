/*
 * Maps home UI state to presentation input; when continue watching is disabled, both
 * continue-watching and upcoming items are passed as empty lists.
 */
package com.sysalin.tv.ui.screens.home

/**
 * key is passed through as localeKey, and only the ratings flag, not the full visibility setting,
 * is carried over.
 */
internal fun modernHomePresentationInput(
    state: HomeUiState,
    key: String,
): ModernHomePresentationInput =
    ModernHomePresentationInput(
        homeRows = state.homeRows,
        catalogRows = state.catalogRows,
        continueWatchingItems = if (state.continueWatchingEnabled) state.continueWatchingItems else emptyList(),
        upcomingItems = if (state.continueWatchingEnabled) state.upcomingItems else emptyList(),
        modernLandscapePostersEnabled = state.modernLandscapePostersEnabled,
        catalogTypeSuffixEnabled = state.catalogTypeSuffixEnabled,
        showFullReleaseDate = state.showFullReleaseDate,
        showImdbRating = state.homeImdbRatingsVisibility.showRatings,
        localeKey = key,
    )
