/*
 * Maps each progress snapshot to one show's episode progress, keyed by (season, episode), and
 * emits that map downstream once per snapshot.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

/** Emits map of (season, episode) -> WatchProgress for all episode progress items for this show. */
internal class AllEpisodeProgressMapCollector(
    private val downstream: FlowCollector<Map<Pair<Int, Int>, WatchProgress>>,
    private val contentId: String
) : FlowCollector<ProgressSnapshot> {

    override suspend fun emit(value: ProgressSnapshot) {
        // Entries without a season or episode are dropped first, so the !! casts below cannot
        // throw; if two entries share a key, associateBy keeps the last one.
        val map =
            mergeWatchProgressBuckets(value.recent, value.archive).values
                .filter { it.contentId == contentId && it.season != null && it.episode != null }
                .associateBy { (it.season!!) to (it.episode!!) }
        downstream.emit(map)
    }
}
