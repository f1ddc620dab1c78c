/*
 * Turns each Preferences snapshot into a LibrarySourceMode, emitting one value per snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.FlowCollector

class LibrarySourceModeCollector(
    private val downstream: FlowCollector<LibrarySourceMode>,
    private val store: TraktSettingsDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[store.librarySourceModeKey]
                ?.let { stored -> LibrarySourceMode.entries.firstOrNull { it.name == stored } }
                ?: TraktSettingsDataStore.DEFAULT_LIBRARY_SOURCE_MODE,
        )
    }
}
