/*
 * Turns each upstream preferences snapshot into the group-streams-by-repository flag, defaulting
 * to false when unset.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupStreamsByRepositoryFlow(private val upstream: Flow<Preferences>, private val store: PluginDataStore) : Flow<Boolean> {
    /**
     * Emits once per snapshot without deduplicating, so repeated values pass through.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect { collector.emit(it[store.groupStreamsByRepositoryKey] ?: false) } }
}
