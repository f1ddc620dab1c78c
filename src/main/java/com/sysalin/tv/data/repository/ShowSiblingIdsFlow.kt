package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow class that derives the map of show sibling IDs.
 */
internal class ShowSiblingIdsFlow(private val source: Flow<MDBListWatchedState>) : Flow<Map<String, Set<String>>> {
    /**
     * Re-subscribes to source per collector; identical maps are passed through again.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Set<String>>>) {
        source.collect(ShowSiblingIdsCollector(collector))
    }
}
