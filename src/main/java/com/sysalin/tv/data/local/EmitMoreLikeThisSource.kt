/*
 * Streams the more-like-this source string from the trakt_settings preferences for value. It
 * defaults to VALUE_MORE_LIKE_THIS_SOURCE_TRAKT when the key is absent.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<String>.emitMoreLikeThisSource(
    value: Int,
    store: TraktSettingsDataStore
) {
    // Each preferences update re-emits the mapped value, even an unchanged one.
    emitAll<String>(
        store.factory.get(value, "trakt_settings")
            .data.map<Preferences, String> { it[KEY_MORE_LIKE_THIS_SOURCE] ?: VALUE_MORE_LIKE_THIS_SOURCE_TRAKT }
    )
}
