/*
 * Builds a DataBundle from the positional array of combined values and emits it to the collector.
 */
package com.sysalin.tv.ui.screens.library

import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode

import kotlinx.coroutines.flow.FlowCollector

/**
 * SuspendFunction3 used by DataBundleCombineFlow.collect to transform values.
 */
internal class DataBundleCombineTransform {
    suspend fun transform(
        collector: FlowCollector<LibraryViewModel.DataBundle>,
        values: Array<Any?>,
    ) {
        // Expects at least nine values in this fixed order: mode, loading, items, list tabs,
        // cached sort key, auth state, list support, cached list key, cached type key. A shorter
        // array throws ArrayIndexOutOfBoundsException, and a value of the wrong type throws
        // ClassCastException. The list casts are unchecked, so element types are not verified
        // here.
        collector.emit(
            LibraryViewModel.DataBundle(
                mode = values[0] as LibrarySourceMode,
                loading = values[1] as Boolean,
                items = values[2] as List<LibraryEntry>,
                listTabs = values[3] as List<LibraryListTab>,
                cachedSortKey = values[4] as String?,
                authState = values[5] as AuthState,
                supportsLists = values[6] as Boolean,
                cachedListKey = values[7] as String?,
                cachedTypeKey = values[8] as String?,
            )
        )
    }
}
