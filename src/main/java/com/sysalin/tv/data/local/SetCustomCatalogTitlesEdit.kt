/*
 * DataStore edit that saves custom catalog titles as one JSON map under the store's titles key.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetCustomCatalogTitlesEdit(
    private val titles: Map<String, String>,
    private val store: LayoutPreferenceDataStore
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Blank titles are dropped first, so {a=" "} leaves nothing to save and removes the key
        // instead of writing an empty map.
        val sanitized = titles.filterValues { it.isNotBlank() }
        if (sanitized.isEmpty()) {
            preferences.remove(store.customCatalogTitlesKey)
        } else {
            preferences[store.customCatalogTitlesKey] = store.gson.toJson(sanitized)
        }
    }
}
