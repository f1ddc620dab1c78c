/*
 * Wraps a flow of watched-item lists so that each collection sends the upstream lists through an
 * EpisodesWithTimestampsCollector for one content id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class EpisodesWithTimestampsFlow(
    private val flow: kotlinx.coroutines.flow.Flow<List<WatchedItem>>,
    private val contentId: String
) : kotlinx.coroutines.flow.Flow<Map<Pair<Int, Int>, Long>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Map<Pair<Int, Int>, Long>>) {
        flow.collect(EpisodesWithTimestampsCollector(collector, contentId))
    }
}
