/*
 * Maps each Preferences snapshot to a key list read from homeCatalogOrderKeysKey through
 * getStringOrMigrateSet and parseCatalogKeys.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

internal class HomeCatalogOrderKeysCollector(
    private val collector: FlowCollector<List<String>>,
    private val store: LayoutPreferenceDataStore,
) : FlowCollector<androidx.datastore.preferences.core.Preferences> {
    override suspend fun emit(value: androidx.datastore.preferences.core.Preferences) {
        // This uses the same parseCatalogKeys as the disabled-keys collector, so both key lists
        // are decoded the same way.
        collector.emit(
            store.parseCatalogKeys(store.getStringOrMigrateSet(value, store.homeCatalogOrderKeysKey)),
        )
    }
}
