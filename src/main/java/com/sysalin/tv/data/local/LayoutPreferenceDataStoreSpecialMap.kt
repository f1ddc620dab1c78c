/*
 * Turns each list from upstream into its first element, and emits null for an empty list.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutPreferenceDataStoreSpecialMap(
    private val upstream: Flow<List<String>>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { list ->
            collector.emit(list.firstOrNull())
        }
    }
}
