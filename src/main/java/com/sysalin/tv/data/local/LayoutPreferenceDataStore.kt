package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.NavigationMenuPosition
import com.sysalin.tv.core.profile.ProfileManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

// File: LayoutPreferenceDataStore.kt

val legacySearchDiscoverEnabledKey = booleanPreferencesKey("search_discover_enabled")

val discoverLocationKey = stringPreferencesKey("discover_location")

val lastNonOffDiscoverLocationKey = stringPreferencesKey("last_non_off_discover_location")

val modernSidebarEnabledKey = booleanPreferencesKey("modern_sidebar_enabled")

/**
 * Null, or a stored name matching no enum constant, falls back to SIDE. valueOf would otherwise
 * throw on unknown names.
 */
fun parseNavigationMenuPosition(stored: String?): NavigationMenuPosition {
    if (stored == null) return NavigationMenuPosition.SIDE
    return runCatching { NavigationMenuPosition.valueOf(stored) }
        .getOrNull() ?: NavigationMenuPosition.SIDE
}

@Singleton
class LayoutPreferenceDataStore @Inject constructor(
    internal val factory: ProfileDataStoreFactory,
    internal val profileManager: ProfileManager,
) {
    /** The modern sidebar (expanding sidebar and floating pill) instead of the drawer; off by default. */
    val modernSidebarEnabled: Flow<Boolean> = activeProfileLayout { it[modernSidebarEnabledKey] ?: false }

    /**
     * Without a stored location (or with an unknown one) the legacy flag decides: false gives OFF,
     * true or unset IN_SEARCH.
     */
    val discoverLocation: Flow<DiscoverLocation> = activeProfileLayout { preferences ->
        preferences[discoverLocationKey]?.let { stored -> DiscoverLocation.entries.firstOrNull { it.name == stored } }
            ?: if (preferences[legacySearchDiscoverEnabledKey] == false) DiscoverLocation.OFF else DiscoverLocation.IN_SEARCH
    }

    /** The active profile's layout settings through [extract], following profile switches. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <R> activeProfileLayout(extract: (Preferences) -> R): Flow<R> =
        profileManager.activeProfileId.flatMapLatest { profileId ->
            flow { with(ProfileLayoutFlatMap(this@LayoutPreferenceDataStore, extract)) { emitProfileLayout(profileId) } }
        }
}
