/*
 * Writes a normalized secondary preferred audio language into mutable preferences, clearing the
 * key when no usable value remains.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

class SetSecondaryPreferredAudioLanguageEdit(
    private val language: String?,
    private val store: PlayerSettingsDataStore
) {
    operator fun invoke(preferences: MutablePreferences) {
        // Null or blank input never reaches the normalizer and removes the key, so "  " clears the
        // setting.
        val normalized = language
            ?.takeIf { it.isNotBlank() }
            ?.let (store::normalizeSecondaryAudioLanguageCode)

        if (normalized != null) {
            preferences[store.secondaryPreferredAudioLanguageKey] = normalized
        } else {
            preferences.remove(store.secondaryPreferredAudioLanguageKey)
        }
    }
}
