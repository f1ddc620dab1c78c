/*
 * Exposes the days cap as a Flow<Int> by wrapping each downstream collector in
 * ContinueWatchingDaysCapCollector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingDaysCapFlow(
    private val upstream: Flow<Preferences>,
    private val store: TraktSettingsDataStore,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(ContinueWatchingDaysCapCollector(collector, store))
    }
}
