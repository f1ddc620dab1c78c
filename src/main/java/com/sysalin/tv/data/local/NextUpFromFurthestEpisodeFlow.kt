/*
 * Exposes a Preferences flow as a Boolean flow: each collect call runs the source through a
 * NextUpFromFurthestEpisodeCollector built for that caller.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NextUpFromFurthestEpisodeFlow(
    private val source: Flow<Preferences>,
    private val store: TraktSettingsDataStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collect is called, and each call gets its own collector bound to
        // its own downstream.
        source.collect(NextUpFromFurthestEpisodeCollector(collector, store))
    }
}
