/*
 * Streams one profile's last-selected-list value by wrapping the data of its "library_preferences"
 * store in LibraryPreferencesLastSelectedListFlow.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LastSelectedListFlowTransform(
    private val libraryPreferences: LibraryPreferences,
) {
    suspend operator fun invoke(
        collector: FlowCollector<String?>,
        profileId: Int,
    ) {
        // emitAll suspends here for as long as that wrapped flow keeps emitting.
        collector.emitAll(
            LibraryPreferencesLastSelectedListFlow(
                upstream = libraryPreferences.factory.get(profileId, "library_preferences").data,
                libraryPreferences = libraryPreferences,
            ),
        )
    }
}
