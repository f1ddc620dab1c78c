package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits map of (season, episode) -> WatchProgress for all episode progress items for this show. */
internal class AllEpisodeProgressMapFlow(
    private val source: Flow<ProgressSnapshot>,
    private val contentId: String
) : Flow<Map<Pair<Int, Int>, WatchProgress>> {

    /**
     * Each collect subscribes to source anew and emits one map per snapshot, even when nothing
     * changed.
     */
    override suspend fun collect(collector: FlowCollector<Map<Pair<Int, Int>, WatchProgress>>) {
        source.collect(AllEpisodeProgressMapCollector(collector, contentId))
    }
}
