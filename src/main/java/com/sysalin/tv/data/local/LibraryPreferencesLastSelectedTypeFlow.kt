/*
 * Exposes the stored last selected type as nullable strings, emitting once per upstream
 * preferences snapshot, so an unchanged value is emitted again.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibraryPreferencesLastSelectedTypeFlow(
    private val upstream: Flow<Preferences>,
    private val libraryPreferences: LibraryPreferences
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(LibraryPreferencesLastSelectedTypeCollector(collector, libraryPreferences))
    }
}
