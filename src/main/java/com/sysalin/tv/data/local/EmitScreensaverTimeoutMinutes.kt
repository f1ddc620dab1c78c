/*
 * Emits each timeout in minutes that mapScreensaverTimeoutMinutes reads from the "theme_settings"
 * store opened for profileId.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Int>.emitScreensaverTimeoutMinutes(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapScreensaverTimeoutMinutes(store))
