/*
 * Looks up this profile's "theme_settings" store and re-emits each Boolean that mapAmoledMode
 * derives from its data.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Boolean>.emitAmoledMode(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapAmoledMode(store))
