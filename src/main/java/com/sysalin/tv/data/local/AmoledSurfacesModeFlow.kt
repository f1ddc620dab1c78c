/*
 * Boolean flow for the AMOLED surfaces setting. It holds no state, so every collect starts a fresh
 * upstream collection with a new collector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AmoledSurfacesModeFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AmoledSurfacesModeFlowCollector(collector, store))
    }
}
