/*
 * Exposes an upstream Preferences flow as a flow of WatchProgressSource, emitting one source per
 * upstream snapshot through WatchProgressSourceCollector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchProgressSourceFlow(
    private val upstream: Flow<Preferences>,
    private val store: TraktSettingsDataStore
) : Flow<WatchProgressSource> {
    override suspend fun collect(collector: FlowCollector<WatchProgressSource>) {
        // Each collect call starts its own upstream collection with a fresh adapter.
        upstream.collect(WatchProgressSourceCollector(collector, store))
    }
}
