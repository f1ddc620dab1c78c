/*
 * For every Preferences snapshot, looks up the show-unaired-next-up key and emits its Boolean
 * downstream, one emission per snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowUnairedNextUpCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: TraktSettingsDataStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        val key = store.showUnairedNextUpKey
        // Null from an unset key becomes true; a stored false passes through unchanged.
        val result = prefs[key] ?: true
        downstream.emit(result)
    }
}
