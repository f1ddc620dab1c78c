/*
 * Forwards each screensaver-enabled Boolean that mapScreensaverEnabled maps from the profile's
 * "theme_settings" data into this collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Boolean>.emitScreensaverEnabled(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapScreensaverEnabled(store))
