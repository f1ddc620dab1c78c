/*
 * Maps each preferences snapshot to the screensaver enabled flag. An unset key emits true, so the
 * screensaver reads as on until the key is written.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ScreensaverEnabledFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: ThemeDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(value[store.screensaverEnabledKey] ?: true)
}
