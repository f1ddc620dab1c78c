/*
 * Int flow of the app dim percentage. Each collection wraps the downstream collector, so every
 * upstream preferences snapshot becomes one clamped value.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppDimPercentFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(AppDimPercentFlowCollector(collector, store))
    }
}
