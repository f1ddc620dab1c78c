/*
 * Turns a preferences flow into an Int flow: each collect wraps the caller's collector in
 * ScreensaverTimeoutMinutesCollector, which emits the stored minutes or 5.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reactive Flow for the screensaver idle timeout in minutes.
 */
class ScreensaverTimeoutMinutesFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore,
) : Flow<Int> {
    /**
     * Each upstream snapshot yields one Int, so a snapshot without the key emits 5.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ScreensaverTimeoutMinutesCollector(collector, store))
    }
}
