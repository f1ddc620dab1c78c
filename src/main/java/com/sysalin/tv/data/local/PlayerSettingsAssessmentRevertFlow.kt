/*
 * Wraps a Preferences flow so collectors receive only the assessment revert snapshot string.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsAssessmentRevertFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>,
    private val store: PlayerSettingsDataStore
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect call starts its own upstream collection through a new mapping collector
        // bound to this collector.
        upstream.collect(PlayerSettingsAssessmentRevertCollector(collector, store))
    }
}
