/*
 * Collects preferences, decodes each snapshot's scraper JSON with the store's Moshi adapter and
 * forwards the list downstream.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ScrapersListCollector<T>(private val downstream: FlowCollector<List<T>>, private val store: PluginDataStore) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Decode failures emit an empty list.
        downstream.emit(try { value[store.scrapersKey]?.let { store.moshi.adapter<List<T>>(store.scraperListType).fromJson(it) } ?: emptyList() } catch (e: Exception) { emptyList() })
    }
}
