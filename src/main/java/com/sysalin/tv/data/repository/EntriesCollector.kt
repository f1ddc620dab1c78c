/*
 * Adapts a collector of library entry lists so it can receive service states, passing on each
 * state's entries unchanged.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry

import kotlinx.coroutines.flow.FlowCollector

class EntriesCollector(
    private val collector: FlowCollector<List<LibraryEntry>>
) : FlowCollector<MDBListLibraryService.State> {
    override suspend fun emit(value: MDBListLibraryService.State) {
        collector.emit(value.entries)
    }
}
