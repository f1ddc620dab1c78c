/*
 * Exposes the settings UI style as a cold Flow: each collect routes every preferences snapshot
 * through SettingsUiStyleCollector, which emits CLASSIC.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reactive Flow for the Settings UI style preference.
 */
class SettingsUiStyleFlow(
    private val upstream: Flow<Preferences>,
    private val store: ThemeDataStore,
) : Flow<SettingsUiStyle> {
    /**
     * Runs in the caller's coroutine and ends or fails with upstream, and each call starts a
     * separate upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<SettingsUiStyle>) {
        upstream.collect(SettingsUiStyleCollector(collector, store))
    }
}
