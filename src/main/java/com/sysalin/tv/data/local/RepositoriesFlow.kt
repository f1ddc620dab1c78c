/*
 * Decodes the JSON repository list in each preferences snapshot with the store's Moshi adapter and
 * emits the result.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.PluginRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RepositoriesFlow(private val upstream: Flow<Preferences>, private val store: PluginDataStore) : Flow<List<PluginRepository>> {
    override suspend fun collect(collector: FlowCollector<List<PluginRepository>>) {
        // A missing key, a JSON null or any decoding exception each emit an empty list instead of
        // failing.
        upstream.collect { prefs ->
            collector.emit(try { prefs[store.repositoriesKey]?.let { store.moshi.adapter<List<PluginRepository>>(store.repoListType).fromJson(it) } ?: emptyList() } catch (e: Exception) { emptyList() })
        }
    }
}
