/*
 * Wraps a snapshot flow as a cold flow of per-content progress lists; each collect call subscribes
 * to the source through a new AllProgressCollector bound to one profile id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllProgressFlow(
    private val source: Flow<WatchProgressPreferences.ProgressSnapshot>,
    private val preferences: WatchProgressPreferences,
    private val pid: Int
) : Flow<List<WatchProgress>> {
    override suspend fun collect(collector: FlowCollector<List<WatchProgress>>) {
        source.collect(AllProgressCollector(collector, preferences, pid))
    }
}
