/*
 * DataStore edit that saves the home catalog display order as a JSON list of already normalized
 * keys.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetHomeCatalogOrderKeysEdit(
    private val normalizedKeys: List<String>,
    private val store: LayoutPreferenceDataStore
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // An empty list clears the key rather than storing an empty array.
        if (normalizedKeys.isEmpty()) {
            preferences.remove(store.homeCatalogOrderKeysKey)
        } else {
            preferences[store.homeCatalogOrderKeysKey] = store.gson.toJson(normalizedKeys)
        }
    }
}
