/*
 * Applies one edit to mutable preferences: stores the given JSON snapshot, or deletes the key when
 * it is null.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences

class SetAssessmentRevertSnapshotEdit(
    private val json: String?,
    private val store: PlayerSettingsDataStore
) {
    operator fun invoke(preferences: MutablePreferences) {
        if (json == null) {
            preferences.remove(store.assessmentRevertSnapshotKey)
        } else {
            preferences[store.assessmentRevertSnapshotKey] = json
        }
    }
}
