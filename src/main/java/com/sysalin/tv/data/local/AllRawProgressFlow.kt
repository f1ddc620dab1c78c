/*
 * Cold flow of ungrouped progress lists: each collect call wraps the downstream collector in a new
 * AllRawProgressCollector for the given profile id and collects the source with it.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllRawProgressFlow(
    private val source: Flow<WatchProgressPreferences.ProgressSnapshot>,
    private val preferences: WatchProgressPreferences,
    private val pid: Int
) : Flow<List<WatchProgress>> {
    override suspend fun collect(collector: FlowCollector<List<WatchProgress>>) {
        source.collect(AllRawProgressCollector(collector, preferences, pid))
    }
}
