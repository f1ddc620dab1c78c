/*
 * Maps each snapshot from the source flow to its listTabs list, with one emission per snapshot.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveListTabsFlow(
    private val source: Flow<TraktLibraryService.Snapshot>,
) : Flow<List<LibraryListTab>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryListTab>>) {
        // Each collect call starts a new collection of source.
        source.collect { snapshot -> collector.emit(snapshot.listTabs) }
    }
}
