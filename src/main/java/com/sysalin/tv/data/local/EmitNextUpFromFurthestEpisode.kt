/*
 * Streams whether next-up starts from the furthest episode, read from the trakt_settings
 * preferences for value. It emits false until the key is stored.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Boolean>.emitNextUpFromFurthestEpisode(
    value: Int,
    store: TraktSettingsDataStore
) {
    // emitAll keeps forwarding changes, so this call suspends while collection lasts.
    emitAll<Boolean>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, Boolean> { it[KEY_NEXT_UP_FROM_FURTHEST_EPISODE] ?: false }
    )
}
