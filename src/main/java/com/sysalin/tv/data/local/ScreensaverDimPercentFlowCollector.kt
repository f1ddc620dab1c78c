/*
 * Forwards the screensaver dim percent, or 70 when the key is unset. Unlike the app dim value it
 * is not clamped, so stored values pass through unchanged.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ScreensaverDimPercentFlowCollector(
    private val downstream: FlowCollector<Int>,
    private val store: ThemeDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(value[store.screensaverDimKey] ?: 70)
}
