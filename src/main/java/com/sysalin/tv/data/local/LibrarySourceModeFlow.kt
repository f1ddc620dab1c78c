/*
 * Exposes the library source mode as a Flow<LibrarySourceMode> over the upstream Preferences flow.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibrarySourceModeFlow(
    private val upstream: Flow<Preferences>,
    private val store: TraktSettingsDataStore,
) : Flow<LibrarySourceMode> {
    override suspend fun collect(collector: FlowCollector<LibrarySourceMode>) {
        // Each collect wraps the caller's collector, so values keep upstream order.
        upstream.collect(LibrarySourceModeCollector(collector, store))
    }
}
