/*
 * Reads the show-meta-comments Boolean from every Preferences snapshot and forwards it, emitting
 * once per upstream snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowMetaCommentsCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: TraktSettingsDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key falls back to true, so unset stores emit true rather than skipping.
        val result = value[store.showMetaCommentsKey] ?: true
        downstream.emit(result)
    }
}
