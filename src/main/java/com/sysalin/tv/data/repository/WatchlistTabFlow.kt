/*
 * Maps a Boolean flow to a flow of tab lists, where each collect subscribes upstream through
 * WatchlistTabCollector, so a true value yields the watchlist tab and a false value yields none.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryListTab

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchlistTabFlow(
    private val upstream: Flow<Boolean>,
    private val service: MDBListLibraryService
) : Flow<List<LibraryListTab>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryListTab>>) {
        upstream.collect(WatchlistTabCollector(collector, service))
    }
}
