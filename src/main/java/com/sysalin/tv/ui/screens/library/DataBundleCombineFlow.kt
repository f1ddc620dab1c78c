@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Custom Flow that replaces combine() with 9 arguments
private class DataBundleCombineFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<LibraryViewModel.DataBundle> {
    override suspend fun collect(collector: FlowCollector<LibraryViewModel.DataBundle>) {
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls(flows.size) },
            transform = DataBundleCombineTransform()::transform,
        )
    }
}
