/*
 * Turns a service state flow into a flow of entry lists, where each collect starts its own
 * upstream collection and maps every state through EntriesCollector.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EntriesFlow(
    private val upstream: Flow<MDBListLibraryService.State>
) : Flow<List<LibraryEntry>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryEntry>>) {
        upstream.collect(EntriesCollector(collector))
    }
}
