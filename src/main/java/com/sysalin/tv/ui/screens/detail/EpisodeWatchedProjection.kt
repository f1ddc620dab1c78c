/*
 * A true per-video flag marks the episode watched unless it was optimistically unmarked; a false
 * flag clears it only without progress completion or optimistic marking.
 */
package com.sysalin.tv.ui.screens.detail

internal fun resolveEpisodeWatchedState(
    currentlyWatched: Boolean,
    completedByProgress: Boolean,
    optimisticallyMarked: Boolean,
    optimisticallyUnmarked: Boolean,
    watchedByVideoId: Boolean?
): Boolean = when {
    watchedByVideoId == true && !optimisticallyUnmarked -> true
    watchedByVideoId == false && currentlyWatched && !completedByProgress && !optimisticallyMarked -> false
    else -> currentlyWatched
}
