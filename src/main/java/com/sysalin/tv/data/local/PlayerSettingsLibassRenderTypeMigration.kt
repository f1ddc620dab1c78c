/*
 * Binds a profile id at construction and, when invoked as a suspend function, runs the store's
 * migrateProfile for that id.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerSettingsLibassRenderTypeMigration(
    private val store: PlayerSettingsDataStore,
    private val pid: Int
) {
    suspend operator fun invoke(collector: FlowCollector<Preferences>) {
        store.migrateProfile(pid)
    }
}
