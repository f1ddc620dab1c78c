/*
 * Turns each upstream preferences snapshot into the plugins-enabled flag; an absent key yields
 * true, so plugins start enabled.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PluginsEnabledFlow(private val upstream: Flow<Preferences>, private val store: PluginDataStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { upstream.collect { collector.emit(it[store.pluginsEnabledKey] ?: true) } }
}
