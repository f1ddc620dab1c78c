/*
 * Streams the show-meta-comments flag from the trakt_settings preferences for value. It emits
 * false while the key is unset.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<Boolean>.emitShowMetaComments(
    value: Int,
    store: TraktSettingsDataStore
) {
    // Each preferences update re-emits the flag, even an unchanged one.
    emitAll<Boolean>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, Boolean> { it[KEY_SHOW_META_COMMENTS] ?: false }
    )
}
