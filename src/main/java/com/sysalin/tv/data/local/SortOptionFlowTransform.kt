/*
 * Streams one profile's sort option by opening its "library_preferences" store through the factory
 * and forwarding SortOptionFlow's values to the caller's collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SortOptionFlowTransform(
    private val libraryPreferences: LibraryPreferences,
) {
    suspend operator fun invoke(
        collector: FlowCollector<String?>,
        profileId: Int,
    ) {
        // emitAll returns only when SortOptionFlow completes.
        collector.emitAll(
            SortOptionFlow(
                upstream = libraryPreferences.factory.get(profileId, "library_preferences").data,
                libraryPreferences = libraryPreferences,
            ),
        )
    }
}
