package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.data.simkl.SimklAnimeIdPreference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<SimklAnimeIdPreference>.emitSimklAnimeIdPreference(
    value: Int,
    store: TraktSettingsDataStore
) {
    // The raw stored string, null when never set, goes straight to fromStorage, which handles the
    // unset case too.
    emitAll(
        store.factory.get(value, "trakt_settings")
            .data
            .map<Preferences, SimklAnimeIdPreference> { prefs ->
                SimklAnimeIdPreference.fromStorage(prefs[KEY_SIMKL_ANIME_ID_PREFERENCE])
            }
    )
}
