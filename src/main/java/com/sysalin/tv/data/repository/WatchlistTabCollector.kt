/*
 * Turns each Boolean into the tab list sent downstream: true gives a one-element list holding the
 * service's watchlist tab, and false gives an empty list.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryListTab

import kotlinx.coroutines.flow.FlowCollector

class WatchlistTabCollector(
    private val collector: FlowCollector<List<LibraryListTab>>,
    private val service: MDBListLibraryService
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(if (value) listOf(service.watchlistTab) else emptyList())
    }
}
