/*
 * Forwards each theme value from the profile's "theme_settings" data, mapped by
 * mapSelectedThemePreference, which may be null since the collector takes AppTheme?.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.AppTheme
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<AppTheme?>.emitSelectedTheme(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapSelectedThemePreference(store))
