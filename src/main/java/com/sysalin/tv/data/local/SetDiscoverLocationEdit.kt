/*
 * DataStore edit that stores the chosen Discover location by its enum name.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.sysalin.tv.domain.model.DiscoverLocation

internal class SetDiscoverLocationEdit(
    private val location: DiscoverLocation
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[discoverLocationKey] = location.name
        // OFF is never written as the last non-off location, so that key keeps the most recent
        // visible choice.
        if (location != DiscoverLocation.OFF) {
            preferences[lastNonOffDiscoverLocationKey] = location.name
        }
        // Every save also drops the legacy search-discover flag.
        preferences.remove(legacySearchDiscoverEnabledKey)
    }
}
