/*
 * Exposes a Preferences flow as a stream of LastPlaybackDiagnostics, decoding the stored JSON on
 * every upstream emission.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import com.sysalin.tv.core.player.LastPlaybackDiagnostics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsLastPlaybackDiagnosticsFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>,
    private val store: PlayerSettingsDataStore
) : Flow<LastPlaybackDiagnostics> {

    override suspend fun collect(collector: FlowCollector<LastPlaybackDiagnostics>) {
        // Collection is cold: each collect call starts a fresh upstream collection through a new
        // decoding collector.
        upstream.collect(PlayerSettingsLastPlaybackDiagnosticsCollector(collector, store))
    }
}
