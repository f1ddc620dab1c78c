package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DismissedNextUpKeysCollector(
    private val downstream: FlowCollector<Set<String>>,
    private val store: TraktSettingsDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits an empty set. Keys with the same prefix collapse: "a|1" and "a|2"
        // give just "a".
        val rawSet = value[store.dismissedNextUpKeysKey] ?: emptySet()
        // Keep only the part of each stored key before the first '|'.
        downstream.emit(rawSet.mapTo(LinkedHashSet()) { key -> key.substringBefore("|") })
    }
}
