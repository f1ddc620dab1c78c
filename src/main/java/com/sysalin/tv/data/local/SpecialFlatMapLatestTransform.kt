/*
 * Holds the per-value step that switches to a profile's settings: it turns an upstream id into
 * that profile's Preferences data and forwards its ContinueWatchingDaysCapFlow values to the
 * collector.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SpecialFlatMapLatestTransform(
    private val store: TraktSettingsDataStore
) {
    suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The upstream value is the profile id selecting the per-profile settings store
        val intValue = (value as Number).toInt()
        val data: Flow<Preferences> = store.factory.get(intValue, "trakt_settings").data
        val flow = ContinueWatchingDaysCapFlow(data, store)
        // emitAll forwards every value of the flow and returns only once that flow completes.
        collector.emitAll(flow)
    }
}
