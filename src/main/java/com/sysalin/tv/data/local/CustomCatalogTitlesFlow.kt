/*
 * Exposes a Preferences flow as a flow of title maps; nothing runs until collect is called.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom catalog display titles keyed by catalog key.
 */
internal class CustomCatalogTitlesFlow(
    private val source: Flow<androidx.datastore.preferences.core.Preferences>,
    private val store: LayoutPreferenceDataStore,
) : Flow<Map<String, String>> {
    /**
     * Each collection subscribes to source anew with a fresh CustomCatalogTitlesCollector, so
     * parsing happens per collector and per emission.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        source.collect(CustomCatalogTitlesCollector(collector, store))
    }
}
