/*
 * Runs the store's migrateProfile for each emitted integer, treating it as a profile id, in
 * emission order.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerSettingsMigrationCollector(
    private val store: PlayerSettingsDataStore
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        store.migrateProfile(value)
    }
}
