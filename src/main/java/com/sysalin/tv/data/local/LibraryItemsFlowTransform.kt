/*
 * Streams one profile's saved library items by opening that profile's "library_preferences" store
 * through the factory and relaying LibraryItemsFlow's lists into the caller's collector.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LibraryItemsFlowTransform(
    private val libraryPreferences: LibraryPreferences,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<SavedLibraryItem>>,
        profileId: Int,
    ) {
        // emitAll returns only once LibraryItemsFlow completes.
        collector.emitAll(
            LibraryItemsFlow(
                upstream = libraryPreferences.factory.get(profileId, "library_preferences").data,
                libraryPreferences = libraryPreferences,
            ),
        )
    }
}
