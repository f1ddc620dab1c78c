/*
 * Maps a state flow to the set of list ids holding one item, either the watchlist id or empty,
 * where each collect subscribes upstream with an ObserveMembershipCollector bound to service and
 * itemId.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveMembershipFlow(
    private val upstream: Flow<MDBListLibraryService.State>,
    private val service: MDBListLibraryService,
    private val itemId: String
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(ObserveMembershipCollector(collector, service, itemId))
    }
}
