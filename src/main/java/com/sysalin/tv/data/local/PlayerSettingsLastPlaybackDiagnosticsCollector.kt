/*
 * Turns each Preferences snapshot into a LastPlaybackDiagnostics value and forwards it, so
 * downstream gets a value on every emission, never null.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsLastPlaybackDiagnosticsCollector(
    private val downstream: FlowCollector<LastPlaybackDiagnostics>,
    private val store: PlayerSettingsDataStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val json = value[store.lastPlaybackDiagnosticsKey]
        // A missing, empty or whitespace-only JSON string yields EMPTY and is never passed to
        // fromJson.
        val diagnostics =
            if (!json.isNullOrBlank()) {
                LastPlaybackDiagnostics.fromJson(json)
            } else {
                LastPlaybackDiagnostics.EMPTY
            }
        downstream.emit(diagnostics)
    }
}
