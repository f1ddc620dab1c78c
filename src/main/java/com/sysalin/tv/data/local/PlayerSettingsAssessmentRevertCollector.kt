/*
 * Maps each Preferences snapshot to the stored assessment revert snapshot string, emitting null
 * downstream whenever the key is absent.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class PlayerSettingsAssessmentRevertCollector(
    private val downstream: FlowCollector<String?>,
    private val store: PlayerSettingsDataStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.assessmentRevertSnapshotKey])
    }
}
