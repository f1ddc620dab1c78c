/*
 * Maps each emitted list of saved library items to a Boolean saying whether the target item is in
 * it, and forwards that value downstream.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.FlowCollector

class LibraryPreferencesIsInLibraryCollector(
    private val collector: FlowCollector<Boolean>,
    private val itemId: String,
    private val itemType: String
) : FlowCollector<List<SavedLibraryItem>> {
    override suspend fun emit(value: List<SavedLibraryItem>) {
        // Id must match exactly but type ignores case, so "Movie" matches "movie"; an empty list
        // emits false.
        collector.emit(
            value.any { libraryItem ->
                libraryItem.id == itemId && libraryItem.type.equals(itemType, ignoreCase = true)
            }
        )
    }
}
