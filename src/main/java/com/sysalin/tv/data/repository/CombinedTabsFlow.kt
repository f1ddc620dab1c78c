/*
 * Merges several flows of library tabs into one flow of a single list, rebuilt whenever any source
 * emits a new list.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.LibraryListTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class CombinedTabsFlow(
    private val flowArray: Array<Flow<List<LibraryListTab>>>
) : Flow<List<LibraryListTab>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryListTab>>) {
        // combine emits nothing until every source has emitted once, and it keeps flowArray order,
        // so [A, B] and [C] give [A, B, C].
        collector.emitAll(combine(*flowArray) { it.flatMap { list -> list } })
    }
}
