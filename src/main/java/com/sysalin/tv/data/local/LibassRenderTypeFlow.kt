/*
 * Exposes the stored libass render type as a flow: each collect wraps the downstream collector in
 * LibassRenderTypeFlowCollector, which decodes every Preferences snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibassRenderTypeFlow(private val flow: Flow<Preferences>,
                           private val store: PlayerSettingsDataStore) : Flow<LibassRenderType> {
    override suspend fun collect(collector: FlowCollector<LibassRenderType>) {
        flow.collect(LibassRenderTypeFlowCollector(collector, store))
    }
}
