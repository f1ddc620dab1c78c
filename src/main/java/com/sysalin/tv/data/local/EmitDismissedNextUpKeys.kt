/*
 * Streams the set of dismissed next-up keys, which is stored as a JSON array string. It emits a
 * new set each time the trakt_settings preferences from store.factory change for value.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import org.json.JSONArray

internal suspend fun FlowCollector<Set<String>>.emitDismissedNextUpKeys(
    value: Int,
    store: TraktSettingsDataStore
) {
    emitAll(
        store.factory.get(value, "trakt_settings")
            .data
            .map<Preferences, Set<String>> { prefs ->
                val json = prefs[KEY_DISMISSED_NEXT_UP_KEYS]
                // A key that is missing or blank yields an empty set without parsing.
                if (json.isNullOrBlank()) return@map emptySet<String>()
                try {
                    // Duplicates collapse, so ["a","a","b"] emits {a, b}.
                    JSONArray(json).let { arr ->
                        (0 until arr.length()).map<Int, String> { arr.getString(it) }.toSet<String>()
                    }
                } catch (_: Exception) {
                    // A parse failure emits an empty set, so the flow keeps going instead of
                    // ending with an exception.
                    emptySet<String>()
                }
            }
    )
}
