/*
 * Forwards transform results computed from the "player_settings" preferences of the profile whose
 * id is passed as value.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class PlayerSettingsFlowSysalinPerformanceMode<T>(
    private val store: PlayerSettingsDataStore,
    // Reads the performance mode value out of the profile's preferences.
    private val transform: suspend (PlayerSettingsDataStore, Preferences) -> T
) {
    suspend operator fun invoke(collector: FlowCollector<T>, value: Any?) {
        val profileId = (value as Number).toInt()
        val data: Flow<Preferences> = store.factory.get(profileId, "player_settings").data
        // map calls transform once per preferences emission, so the collector sees a new value
        // whenever the stored preferences change.
        collector.emitAll(data.map { transform(store, it) })
    }
}
