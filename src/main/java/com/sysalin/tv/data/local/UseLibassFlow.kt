/*
 * Turns a Preferences flow into a Boolean flow of the libass setting, passing every snapshot
 * through a new UseLibassFlowCollector on each collection.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UseLibassFlow(private val flow: Flow<Preferences>,
                    private val store: PlayerSettingsDataStore) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(UseLibassFlowCollector(collector, store))
    }

}
