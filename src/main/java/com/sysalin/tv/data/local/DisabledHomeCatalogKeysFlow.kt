/*
 * Wraps a Preferences flow so that collectors receive parsed key lists instead of raw snapshots.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Catalog keys hidden from the home screen.
 */
internal class DisabledHomeCatalogKeysFlow(
    private val source: Flow<androidx.datastore.preferences.core.Preferences>,
    private val store: LayoutPreferenceDataStore,
) : Flow<List<String>> {
    /**
     * Collection is handed to source with a new DisabledHomeCatalogKeysCollector, so each
     * collector gets its own subscription and completes when source does.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(DisabledHomeCatalogKeysCollector(collector, store))
    }
}
