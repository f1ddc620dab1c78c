/*
 * invoke calls the store's migrateProfile for the profile id pid set at construction and suspends
 * until that call returns.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UseLibassMigration(private val store: PlayerSettingsDataStore, private final val pid: Int) {


    suspend fun invoke(collector:FlowCollector<Preferences>){
        store.migrateProfile(pid)
    }
}
