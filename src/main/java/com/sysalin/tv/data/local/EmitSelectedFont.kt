package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Reads the same per-profile "theme_settings" store as the theme emitter.
 */
internal suspend fun FlowCollector<AppFontFamily>.emitSelectedFont(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapSelectedFont(store))
