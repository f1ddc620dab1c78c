/*
 * Presents a Preferences flow as a flow of ordered key lists, one list per upstream snapshot.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeCatalogOrderKeysFlow(
    private val source: Flow<androidx.datastore.preferences.core.Preferences>,
    private val store: LayoutPreferenceDataStore,
) : Flow<List<String>> {
    /**
     * Each collect call starts its own upstream collection, and errors from source or parsing
     * reach the caller.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(HomeCatalogOrderKeysCollector(collector, store))
    }
}
