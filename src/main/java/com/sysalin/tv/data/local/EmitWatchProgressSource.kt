/*
 * Streams the watch progress source from the trakt_settings preferences for value. It falls back
 * to VALUE_PROGRESS_SOURCE_BOTH when nothing is stored.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<String>.emitWatchProgressSource(
    value: Int,
    store: TraktSettingsDataStore
) {
    // Each preferences update re-emits the mapped string, even an unchanged one.
    emitAll<String>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, String> { it[KEY_WATCH_PROGRESS_SOURCE] ?: VALUE_PROGRESS_SOURCE_BOTH }
    )
}
