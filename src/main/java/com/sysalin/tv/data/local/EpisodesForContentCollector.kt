/*
 * Reduces each watched-item list to the set of (season, episode) pairs recorded for one content
 * id, emitting a new set for every upstream list.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class EpisodesForContentCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Set<Pair<Int, Int>>>,
    private val contentId: String
) : kotlinx.coroutines.flow.FlowCollector<List<WatchedItem>> {
    override suspend fun emit(value: List<WatchedItem>) {
        // Items missing a season or episode are filtered out first, so the !! calls below cannot
        // throw, and duplicate pairs collapse into one set entry.
        val episodes = value
            .filter { it.contentId == contentId && it.season != null && it.episode != null }
            .map { it.season!! to it.episode!! }
            .toSet()
        collector.emit(episodes)
    }
}
