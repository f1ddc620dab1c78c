/*
 * Turns each Preferences snapshot into the next-up-from-furthest-episode Boolean and emits it
 * downstream, one value per snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NextUpFromFurthestEpisodeCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: TraktSettingsDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as true, so a store that never wrote this key yields true.
        val result = value[store.nextUpFromFurthestEpisodeKey] ?: true
        downstream.emit(result)
    }
}
