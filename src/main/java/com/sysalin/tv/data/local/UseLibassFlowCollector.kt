/*
 * Emits the stored libass flag for each Preferences snapshot and treats an absent key as false, so
 * downstream receives one Boolean per snapshot.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UseLibassFlowCollector(private val collector: FlowCollector<Boolean>,
                             private val store: PlayerSettingsDataStore) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[store.useLibassKey] ?: false
        )
    }

}
