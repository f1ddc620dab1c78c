/*
 * Emits the "player_settings" preferences of the given profile into a collector, preceded by
 * whatever startAction does for that profile.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart

class PlayerSettingsFlowUseLibass(
    private val store: PlayerSettingsDataStore,
    // Runs before the profile's preferences are emitted.
    private val startAction: suspend (FlowCollector<Preferences>, Int) -> Unit
) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, value: Any?) {
        val profileId = (value as Number).toInt()
        val flow = store.factory.get(profileId, "player_settings").data
            .onStart { startAction(this, profileId) }
        // emitAll suspends the caller for as long as the preferences flow keeps emitting.
        collector.emitAll(flow)
    }
}
