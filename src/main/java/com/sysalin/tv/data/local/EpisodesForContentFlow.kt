/*
 * Wraps a flow of watched-item lists so that each collection sends the upstream lists through an
 * EpisodesForContentCollector bound to one content id.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchedItem

internal class EpisodesForContentFlow(
    private val flow: kotlinx.coroutines.flow.Flow<List<WatchedItem>>,
    private val contentId: String
) : kotlinx.coroutines.flow.Flow<Set<Pair<Int, Int>>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Set<Pair<Int, Int>>>) {
        flow.collect(EpisodesForContentCollector(collector, contentId))
    }
}
