/*
 * Int flow of the screensaver dim percentage, built by collecting the preferences flow through a
 * new mapping collector on each collection.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScreensaverDimPercentFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ScreensaverDimPercentFlowCollector(collector, store))
    }
}
