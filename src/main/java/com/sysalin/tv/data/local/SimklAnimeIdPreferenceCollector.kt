/*
 * Converts each Preferences snapshot into a SimklAnimeIdPreference through fromStorage and emits
 * it, so downstream sees a typed value rather than raw storage.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import kotlinx.coroutines.flow.FlowCollector

class SimklAnimeIdPreferenceCollector(
    private val downstream: FlowCollector<SimklAnimeIdPreference>,
    private val store: TraktSettingsDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The raw stored value is passed as is, null when the key is absent, so fromStorage alone
        // decides the fallback.
        val preference = SimklAnimeIdPreference.fromStorage(value[store.simklAnimeIdPreferenceKey])
        downstream.emit(preference)
    }
}
