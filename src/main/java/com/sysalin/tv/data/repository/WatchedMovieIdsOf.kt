package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem

/**
 * Builds movie watched IDs from local progress and watched items while excluding items still in progress.
 */
internal fun watchedMovieIdsOf(
    allProgress: List<WatchProgress>,
    watchedItems: List<WatchedItem>
): Set<String> {
    // A completed progress entry counts as watched even without a matching watched item.
    val completedInProgress = allProgress
        .filter { it.isCompleted() }
        .map { it.contentId }
        .toSet()
    // Completed entries never count as in progress
    val inProgressIds = allProgress
        .filter { !it.isCompleted() && (it.position > 0L || (it.progressPercent ?: 0f) > 0f) }
        .map { it.contentId }
        .toSet()
    // Only items with neither season nor episode count as movies here.
    val localMovies = watchedItems
        .filter { it.season == null && it.episode == null }
        .map { it.contentId }
        .toSet()
    // Example: completed {a}, local movies {b, c}, in progress {c} gives {a, b}.
    return (completedInProgress + localMovies) - inProgressIds
}
