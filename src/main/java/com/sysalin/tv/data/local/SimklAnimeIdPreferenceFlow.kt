/*
 * Wraps a Preferences flow as a flow of SimklAnimeIdPreference, routing every snapshot through a
 * SimklAnimeIdPreferenceCollector created for each collect call.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SimklAnimeIdPreferenceFlow(
    private val source: Flow<Preferences>,
    private val store: TraktSettingsDataStore
) : Flow<SimklAnimeIdPreference> {
    override suspend fun collect(collector: FlowCollector<SimklAnimeIdPreference>) {
        // Collecting here suspends until the source completes; each snapshot is mapped and emitted
        // in order.
        source.collect(SimklAnimeIdPreferenceCollector(collector, store))
    }
}
