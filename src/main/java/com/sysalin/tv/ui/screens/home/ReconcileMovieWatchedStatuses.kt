/*
 * Recomputes movie watched flags from watched item keys and merges them into the UI state.
 */
package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.update

internal fun HomeViewModel.reconcileMovieWatchedStatuses(
    watchedKeys: Set<String>,
    allMovieItemsByKey: LinkedHashMap<String, String>,
    desiredMovieKeys: Set<String>
) {
    _uiState.update { state ->
        val updatedMovieWatched = buildMap<String, Boolean> {
            // A content key is watched when its mapped item key is in watchedKeys.
            for ((contentKey, itemKey) in allMovieItemsByKey) {
                put(contentKey, watchedKeys.contains(itemKey))
            }
        }
        // Desired keys are dropped first, so any desired key missing from allMovieItemsByKey loses
        // its old flag.
        val filtered = state.movieWatchedStatus.filterKeys { it !in desiredMovieKeys }
        val merged = filtered + updatedMovieWatched
        // Keeps the same state object when the merged map is equal.
        if (state.movieWatchedStatus == merged) state else state.copy(movieWatchedStatus = merged)
    }
}
