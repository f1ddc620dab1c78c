/*
 * Adapts a downstream WatchProgressSource collector so it can receive Preferences snapshots,
 * converting each one through WatchProgressSource.fromStorage before forwarding it.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class WatchProgressSourceCollector(
    private val collector: FlowCollector<WatchProgressSource>,
    private val store: TraktSettingsDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Passes null to fromStorage when the key is absent from the snapshot.
        val source = WatchProgressSource.fromStorage(value[store.watchProgressSourceKey])
        collector.emit(source)
    }
}
