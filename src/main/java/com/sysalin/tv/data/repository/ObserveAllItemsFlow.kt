/*
 * Maps each snapshot from the source flow to its allEntries list, with one emission per snapshot.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveAllItemsFlow(
    private val source: Flow<TraktLibraryService.Snapshot>,
) : Flow<List<LibraryEntry>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryEntry>>) {
        // Each collect call starts a new collection of source.
        source.collect { snapshot -> collector.emit(snapshot.allEntries) }
    }
}
