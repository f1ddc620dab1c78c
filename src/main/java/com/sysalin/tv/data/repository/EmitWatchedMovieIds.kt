/*
 * Streams watched movie IDs into the collector: from the tracking provider when one is given,
 * otherwise recomputed from local progress and watched items whenever either changes.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll

/**
 * Emits movie watched IDs from a tracking-backed provider when available, otherwise from local watched state.
 */
internal suspend fun WatchProgressRepositoryImpl.emitWatchedMovieIds(
    collector: FlowCollector<Set<String>>,
    traktProgressService: TrackingProgressProvider?
) {
    // The debounce emits a set only after 500 ms pass with no newer value, so a burst of
    // preference updates yields one set.
    val source = if (traktProgressService != null) traktProgressService.watchedMovieIds
    else combine(
            watchProgressPreferences.allProgress,
            watchedItemsPreferences.allItems
        ) { allProgress, watchedItems ->
            watchedMovieIdsOf(allProgress, watchedItems)
        }.debounce(500)
    collector.emitAll(source)
}
