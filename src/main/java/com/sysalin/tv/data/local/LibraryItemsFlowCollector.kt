/*
 * Turns each preferences snapshot into the full list of saved library items and passes that list
 * downstream.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryItemsFlowCollector(
    private val collector: FlowCollector<List<SavedLibraryItem>>,
    private val libraryPreferences: LibraryPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Only items.values is kept, and toList copies it into a new list for each snapshot.
        collector.emit(libraryPreferences.toLibrarySyncState(value).items.values.toList())
    }
}
