/*
 * Turns each DataStore Preferences snapshot into a string-to-string map and forwards it to the
 * wrapped collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

internal class CustomCatalogTitlesCollector(
    private val collector: FlowCollector<Map<String, String>>,
    private val store: LayoutPreferenceDataStore,
) : FlowCollector<androidx.datastore.preferences.core.Preferences> {
    override suspend fun emit(value: androidx.datastore.preferences.core.Preferences) {
        // The raw value comes from getStringOrMigrateSet under customCatalogTitlesKey and then
        // goes through parseCustomTitles, so each snapshot yields one map.
        collector.emit(
            store.parseCustomTitles(store.getStringOrMigrateSet(value, store.customCatalogTitlesKey)),
        )
    }
}
