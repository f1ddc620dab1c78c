/*
 * Emits, for every list the upstream produces, whether the given id and type are present; no
 * result is cached between lists.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibraryPreferencesIsInLibraryFlow(
    private val upstream: Flow<List<SavedLibraryItem>>,
    private val itemId: String,
    private val itemType: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each call starts its own upstream collection with a fresh wrapping collector.
        upstream.collect(LibraryPreferencesIsInLibraryCollector(collector, itemId, itemType))
    }
}
