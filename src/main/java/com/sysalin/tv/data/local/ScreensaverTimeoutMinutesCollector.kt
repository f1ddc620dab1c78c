package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the screensaver timeout, 5 minutes when unset.
 */
class ScreensaverTimeoutMinutesCollector(
    private val downstream: FlowCollector<Int>,
    private val store: ThemeDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A stored value passes through unchanged, with no range check; only a missing key becomes
        // 5.
        downstream.emit(value[store.screensaverTimeoutKey] ?: 5)
    }
}
