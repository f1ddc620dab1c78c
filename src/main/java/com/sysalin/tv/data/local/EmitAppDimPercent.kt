/*
 * Streams each dim percentage that mapAppDimPercent reads from the given profile's
 * "theme_settings" data into this collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Int>.emitAppDimPercent(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapAppDimPercent(store))
