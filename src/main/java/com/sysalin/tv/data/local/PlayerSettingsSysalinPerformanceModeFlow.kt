/*
 * Adapts a Preferences flow into a Boolean flow for the performance mode setting, applying the API
 * level check on every emission.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsSysalinPerformanceModeFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>,
    private val store: PlayerSettingsDataStore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts its own upstream collection.
        upstream.collect(PlayerSettingsSysalinPerformanceModeCollector(collector, store))
    }
}
