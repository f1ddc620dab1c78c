/*
 * Exposes the stored last selected list as nullable strings, emitting once per upstream
 * preferences snapshot, so an unchanged value is emitted again.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibraryPreferencesLastSelectedListFlow(
    private val upstream: Flow<Preferences>,
    private val libraryPreferences: LibraryPreferences
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(LibraryPreferencesLastSelectedListCollector(collector, libraryPreferences))
    }
}
