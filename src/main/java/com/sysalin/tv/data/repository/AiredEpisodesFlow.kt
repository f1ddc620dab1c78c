/*
 * Exposes the aired (season, episode) pairs for one cache key as a flow derived from the map flow
 * of cached episode progress.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiredEpisodesFlow(
    private val flow: Flow<Map<String, TraktProgressService.EpisodeProgressCacheEntry>>,
    private val cacheKey: String,
) : Flow<List<Pair<Int, Int>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<Int, Int>>>) {
        // Each collection subscribes to the upstream map flow again and wraps the caller's
        // collector, so each upstream map yields one list.
        flow.collect(
            AiredEpisodesCollector(
                collector = collector,
                cacheKey = cacheKey,
            ),
        )
    }
}
