/*
 * Turns a preferences flow into a Boolean flow. Each collect call subscribes upstream through a
 * collector that reads the AMOLED key.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AmoledModeFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AmoledModeFlowCollector(collector, store))
    }
}
