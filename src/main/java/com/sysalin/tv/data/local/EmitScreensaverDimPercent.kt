/*
 * Forwards each Int that mapScreensaverDimPercent derives from the profile's "theme_settings"
 * data; emitAll keeps collecting until that flow ends.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Int>.emitScreensaverDimPercent(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapScreensaverDimPercent(store))
