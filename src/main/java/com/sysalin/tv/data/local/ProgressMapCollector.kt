/*
 * Resolves a show's progress from each merged snapshot: an entry stored directly under the content
 * id wins, otherwise the most recently watched entry carrying that content id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressMapCollector(
    private val downstream: FlowCollector<WatchProgress?>,
    private val contentId: String
) : FlowCollector<ProgressSnapshot> {

    override suspend fun emit(value: ProgressSnapshot) {
        val map = mergeWatchProgressBuckets(value.recent, value.archive)
        // Null is emitted when no entry matches.
        downstream.emit(
            map[contentId] ?: map.values
                .filter { it.contentId == contentId }
                .maxByOrNull { it.lastWatched }
        )
    }
}
