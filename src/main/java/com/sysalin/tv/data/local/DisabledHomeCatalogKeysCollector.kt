/*
 * Turns each Preferences snapshot into a list of keys, read under disabledHomeCatalogKeysKey, and
 * passes it to the wrapped collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

internal class DisabledHomeCatalogKeysCollector(
    private val collector: FlowCollector<List<String>>,
    private val store: LayoutPreferenceDataStore,
) : FlowCollector<androidx.datastore.preferences.core.Preferences> {
    override suspend fun emit(value: androidx.datastore.preferences.core.Preferences) {
        // The emit call suspends until the downstream collector returns, so a slow consumer also
        // holds back the Preferences source.
        collector.emit(
            store.parseCatalogKeys(store.getStringOrMigrateSet(value, store.disabledHomeCatalogKeysKey)),
        )
    }
}
