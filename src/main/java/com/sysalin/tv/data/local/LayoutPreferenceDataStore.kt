package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.sysalin.tv.domain.model.NavigationMenuPosition

// File: LayoutPreferenceDataStore.kt

val legacySearchDiscoverEnabledKey = booleanPreferencesKey("search_discover_enabled")

val discoverLocationKey = stringPreferencesKey("discover_location")

val lastNonOffDiscoverLocationKey = stringPreferencesKey("last_non_off_discover_location")

/**
 * Null, or a stored name matching no enum constant, falls back to SIDE. valueOf would otherwise
 * throw on unknown names.
 */
fun parseNavigationMenuPosition(stored: String?): NavigationMenuPosition {
    if (stored == null) return NavigationMenuPosition.SIDE
    return runCatching { NavigationMenuPosition.valueOf(stored) }
        .getOrNull() ?: NavigationMenuPosition.SIDE
}
