/*
 * Adapts a flow of preferences snapshots into a flow of saved library item lists, converting each
 * snapshot through LibraryItemsFlowCollector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryItemsFlow(
    private val upstream: Flow<Preferences>,
    private val libraryPreferences: LibraryPreferences,
) : Flow<List<SavedLibraryItem>> {
    /**
     * Each collect call starts its own upstream collection, so nothing is read until collection
     * begins.
     */
    override suspend fun collect(collector: FlowCollector<List<SavedLibraryItem>>) {
        upstream.collect(
            LibraryItemsFlowCollector(
                collector = collector,
                libraryPreferences = libraryPreferences,
            ),
        )
    }
}
