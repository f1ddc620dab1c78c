/*
 * Maps each watched-item list to watch timestamps keyed by (season, episode) for one content id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class EpisodesWithTimestampsCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Map<Pair<Int, Int>, Long>>,
    private val contentId: String
) : kotlinx.coroutines.flow.FlowCollector<List<WatchedItem>> {
    override suspend fun emit(value: List<WatchedItem>) {
        val episodes = value
            .filter { it.contentId == contentId && it.season != null && it.episode != null }
            .associate { (it.season!! to it.episode!!) to it.watchedAt }
        collector.emit(episodes)
    }
}
