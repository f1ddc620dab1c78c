/*
 * Holds one profile id and, each time it is invoked, suspends while the store runs migrateProfile
 * for that id.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerSettingsProfileMigration(
    private val store: PlayerSettingsDataStore,
    private val pid: Int
) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>) {
        store.migrateProfile(pid)
    }
}
