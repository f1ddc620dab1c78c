/*
 * Emits the sort option value from every preferences snapshot, with no filtering of repeated
 * values.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SortOptionFlowCollector(
    private val collector: FlowCollector<String?>,
    private val libraryPreferences: LibraryPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields null rather than an exception.
        collector.emit(value[libraryPreferences.sortOptionKey])
    }
}
