package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

class ObserveMembershipCollector(
    private val collector: FlowCollector<Set<String>>,
    private val service: MDBListLibraryService,
    private val itemId: String
) : FlowCollector<MDBListLibraryService.State> {
    /**
     * Emits once per upstream state, even when membership is unchanged, so equal sets can repeat.
     */
    override suspend fun emit(value: MDBListLibraryService.State) {
        // The item belongs to the watchlist list only while its key is among the watchlist ids
        collector.emit(if (service.contentKey(itemId) in value.watchlistIds) setOf("mdblist_watchlist") else emptySet())
    }
}
