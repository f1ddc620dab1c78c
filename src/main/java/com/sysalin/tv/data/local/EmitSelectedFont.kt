/*
 * Streams each AppFont that mapSelectedFont maps out of the profile's "theme_settings" data; the
 * store is looked up by profileId on every call.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.AppFont
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<AppFont>.emitSelectedFont(
    store: ThemeDataStore,
    profileId: Int,
) = emitAll(store.factory.get(profileId, "theme_settings").data.mapSelectedFont(store))
