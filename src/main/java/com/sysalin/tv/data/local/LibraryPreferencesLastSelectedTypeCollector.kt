/*
 * Reads the last selected type entry from each preferences snapshot and emits it downstream, or
 * null when the key is absent.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LibraryPreferencesLastSelectedTypeCollector(
    private val collector: FlowCollector<String?>,
    private val libraryPreferences: LibraryPreferences
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[libraryPreferences.lastSelectedTypeKey])
    }
}
