package com.sysalin.tv.data.local

import com.sysalin.tv.data.local.WatchProgressPreferences.ProgressSnapshot
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits the WatchProgress stored under the given id, else the most recently watched entry with that id, or null. */
internal class ProgressMapFlow(
    private val source: Flow<ProgressSnapshot>,
    private val contentId: String
) : Flow<WatchProgress?> {

    /**
     * One result per snapshot; collecting again restarts the source.
     */
    override suspend fun collect(collector: FlowCollector<WatchProgress?>) {
        source.collect(ProgressMapCollector(collector, contentId))
    }
}
