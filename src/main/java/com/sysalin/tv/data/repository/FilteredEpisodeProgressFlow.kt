/*
 * Narrows each upstream list to entries for one title that have both a season and an episode. It
 * emits one new list for every upstream list, so an empty list is still emitted when nothing
 * matches.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the current episode progress list for [contentId] whenever the upstream [Flow] emits.
 */
class FilteredEpisodeProgressFlow(
    private val upstream: Flow<List<WatchProgress>>,
    private val contentId: String
) : Flow<List<WatchProgress>> {
    override suspend fun collect(collector: FlowCollector<List<WatchProgress>>) {
        upstream.collect { all ->
            val episodeItems = mutableListOf<WatchProgress>()
            for (item in all) {
                // Case is ignored, so "ABC" matches "abc".
                if (item.contentId.equals(contentId, ignoreCase = true) && item.season != null && item.episode != null) {
                    episodeItems += item
                }
            }
            collector.emit(episodeItems)
        }
    }
}
