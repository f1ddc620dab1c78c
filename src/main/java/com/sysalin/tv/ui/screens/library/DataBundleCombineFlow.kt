/*
 * Streams DataBundle values from an array of flows. Nothing is emitted until every flow has
 * emitted once; after that, each new value passes the latest values, in array order, to
 * DataBundleCombineTransform.
 */
package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Custom Flow that replaces combine() with 9 arguments
internal class DataBundleCombineFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<LibraryViewModel.DataBundle> {
    override suspend fun collect(collector: FlowCollector<LibraryViewModel.DataBundle>) {
        combine(flows.asList()) { it }.collect { values ->
            DataBundleCombineTransform().transform(collector, values)
        }
    }
}
