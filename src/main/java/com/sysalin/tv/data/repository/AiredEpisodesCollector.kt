/*
 * Adapts a collector of aired-episode lists so it can take whole cache maps, passing on only the
 * entry stored under one cache key.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class AiredEpisodesCollector(
    private val collector: FlowCollector<List<Pair<Int, Int>>>,
    private val cacheKey: String,
) : FlowCollector<Map<String, TraktProgressService.EpisodeProgressCacheEntry>> {
    override suspend fun emit(value: Map<String, TraktProgressService.EpisodeProgressCacheEntry>) {
        // A missing entry, or a null list, is emitted as an empty list, so downstream always gets
        // a list.
        collector.emit(value[cacheKey]?.airedEpisodes ?: emptyList())
    }
}
