/*
 * DataStore edit that saves the disabled home catalog keys as a JSON list, taking the keys as
 * already normalized by the caller.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetDisabledHomeCatalogKeysEdit(
    private val normalizedKeys: List<String>,
    private val store: LayoutPreferenceDataStore
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // An empty list removes the key rather than storing an empty JSON array.
        if (normalizedKeys.isEmpty()) {
            preferences.remove(store.disabledHomeCatalogKeysKey)
        } else {
            preferences[store.disabledHomeCatalogKeysKey] = store.gson.toJson(normalizedKeys)
        }
    }
}
