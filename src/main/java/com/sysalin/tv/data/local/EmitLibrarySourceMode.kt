/*
 * Streams the library source mode from the trakt_settings preferences for value. It falls back to
 * VALUE_LIBRARY_SOURCE_TRAKT while the key is unset.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<String>.emitLibrarySourceMode(
    value: Int,
    store: TraktSettingsDataStore
) {
    // emitAll forwards every stored change, so this call suspends while collection lasts.
    emitAll<String>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, String> { it[KEY_LIBRARY_SOURCE_MODE] ?: VALUE_LIBRARY_SOURCE_TRAKT }
    )
}
