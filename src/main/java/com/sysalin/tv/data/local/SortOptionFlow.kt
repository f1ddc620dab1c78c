/*
 * Adapts a preferences flow into a flow of the stored sort option, which is null whenever that key
 * is absent from a snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SortOptionFlow(
    private val upstream: Flow<Preferences>,
    private val libraryPreferences: LibraryPreferences,
) : Flow<String?> {
    /**
     * Each collect call subscribes to upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            SortOptionFlowCollector(
                collector = collector,
                libraryPreferences = libraryPreferences,
            ),
        )
    }
}
