/*
 * Saves a normalized secondary subtitle language or clears that setting.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

class SetSubtitleSecondaryLanguageEdit(
    private val language: String?,
    private val store: PlayerSettingsDataStore
) {
    operator fun invoke(preferences: MutablePreferences) {
        // A blank string such as "  " is treated like null, so the key is removed rather than
        // saved empty.
        val normalized = language
            ?.takeIf { it.isNotBlank() }
            ?.let (store::normalizeSelectableLanguageCode)

        if (normalized != null) {
            preferences[store.subtitleSecondaryLanguageKey] = normalized
        } else {
            preferences.remove(store.subtitleSecondaryLanguageKey)
        }
    }
}
