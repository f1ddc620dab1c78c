/*
 * Streams whether unaired episodes show in next-up, read from the trakt_settings preferences for
 * value. Unlike the other flags here, it defaults to true.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Boolean>.emitShowUnairedNextUp(
    value: Int,
    store: TraktSettingsDataStore
) {
    // emitAll forwards every change, so this call suspends while collection lasts.
    emitAll<Boolean>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, Boolean> { it[KEY_SHOW_UNAIRED_NEXT_UP] ?: true }
    )
}
