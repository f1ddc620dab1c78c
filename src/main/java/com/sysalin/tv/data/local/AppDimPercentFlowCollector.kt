/*
 * Forwards the app dim percent for each snapshot, with 0 as the value when the key is unset.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AppDimPercentFlowCollector(
    private val downstream: FlowCollector<Int>,
    private val store: ThemeDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit((value[store.appDimPercentKey] ?: 0).coerceIn(0, 90))
}
