/*
 * Re-emits every Boolean that mapAmoledSurfacesMode derives from the profile's "theme_settings"
 * data, suspending until that mapped flow completes.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Boolean>.emitAmoledSurfacesMode(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapAmoledSurfacesMode(store))
