/*
 * For every upstream watched-item list, emits whether any entry matches the given content id,
 * season and episode.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class IsWatchedCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>,
    private val contentId: String,
    private val season: Int?,
    private val episode: Int?
) : kotlinx.coroutines.flow.FlowCollector<List<WatchedItem>> {
    override suspend fun emit(value: List<WatchedItem>) {
        // Null equals only null here, so a null season and episode match only items whose season
        // and episode are both null.
        val isWatched = value.any {
            it.contentId == contentId &&
            it.season == season &&
            it.episode == episode
        }
        collector.emit(isWatched)
    }
}
