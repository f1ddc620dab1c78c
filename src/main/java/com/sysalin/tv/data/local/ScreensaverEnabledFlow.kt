/*
 * Adapts a preferences flow into a Boolean flow: each collect hands the caller's collector and the
 * store to ScreensaverEnabledFlowCollector and subscribes it to upstream.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reactive Flow for screensaver enabled state.
 */
class ScreensaverEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore,
) : Flow<Boolean> {
    /**
     * This flow is cold, so each call starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ScreensaverEnabledFlowCollector(collector, store))
    }
}
