package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Holds a preferences store alongside a coroutine scope and job as one unit.
 */
private class ScopedDataStore(
    val store: DataStore<Preferences>,
    val scope: CoroutineScope,
    val job: Job
)

/**
 * Hands out the per-profile preference stores. Each (profile, name) pair gets one DataStore, in
 * the file "profile_<id>_<name>", created on first use and kept for the app's life: DataStore
 * allows only one active instance per file.
 */
@Singleton
class ProfileDataStoreFactory @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val stores = ConcurrentHashMap<String, ScopedDataStore>()

    fun get(profileId: Int, name: String): DataStore<Preferences> {
        val fileName = "profile_${profileId}_$name"
        return stores.computeIfAbsent(fileName) {
            val job = SupervisorJob()
            val scope = CoroutineScope(Dispatchers.IO + job)
            ScopedDataStore(
                store = PreferenceDataStoreFactory.create(scope = scope) {
                    context.preferencesDataStoreFile(fileName)
                },
                scope = scope,
                job = job
            )
        }.store
    }
}
