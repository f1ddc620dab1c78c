/*
 * Maps a Preferences flow to PlayerSettings by handing each collection's downstream collector to a
 * new PlayerSettingsFlowCollector, which converts every snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsFlow(private val flow: Flow<Preferences>,private val store: PlayerSettingsDataStore) : Flow<PlayerSettings> {
    override suspend fun collect(collector: FlowCollector<PlayerSettings>) {
        flow.collect(PlayerSettingsFlowCollector(collector, store))

    }
}
