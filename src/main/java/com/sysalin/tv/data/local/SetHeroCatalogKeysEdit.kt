/*
 * DataStore edit that saves hero catalog keys as a JSON list and mirrors the first key into the
 * single heroCatalogKey.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetHeroCatalogKeysEdit(
    private val normalizedKeys: List<String>,
    private val store: LayoutPreferenceDataStore
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Both keys are removed together so that the list and the single key stay consistent.
        if (normalizedKeys.isEmpty()) {
            preferences.remove(store.heroCatalogKeysKey)
            preferences.remove(store.heroCatalogKey)
        } else {
            preferences[store.heroCatalogKeysKey] = store.gson.toJson(normalizedKeys)
            // The list is non-empty in this branch, so first() cannot throw; for example, [b, a]
            // stores b.
            preferences[store.heroCatalogKey] = normalizedKeys.first()
        }
    }
}
