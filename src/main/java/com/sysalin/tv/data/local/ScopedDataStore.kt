package com.sysalin.tv.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin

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
 * the file "profile_<id>_<name>", created on first use and kept until the profile's stores are
 * released: DataStore allows only one active instance per file.
 */
@Singleton
class ProfileDataStoreFactory @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val stores = ConcurrentHashMap<String, ScopedDataStore>()

    /**
     * The files found corrupt (and replaced by empty preferences) since the last clear; settings
     * sync pulls the remote copy instead of pushing the emptied one.
     */
    val corruptedFileNames: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun get(profileId: Int, name: String): DataStore<Preferences> {
        val fileName = "profile_${profileId}_$name"
        return stores.computeIfAbsent(fileName) {
            val job = SupervisorJob()
            val scope = CoroutineScope(Dispatchers.IO + job)
            ScopedDataStore(
                store = PreferenceDataStoreFactory.create(
                    corruptionHandler = ReplaceFileCorruptionHandler {
                        corruptedFileNames.add(fileName)
                        emptyPreferences()
                    },
                    scope = scope,
                ) {
                    context.preferencesDataStoreFile(fileName)
                },
                scope = scope,
                job = job
            )
        }.store
    }

    /**
     * Closes the profile's open stores and forgets them, so their files can be deleted and a later
     * [get] opens them anew.
     */
    suspend fun release(profileId: Int) {
        val prefix = "profile_${profileId}_"
        stores.keys.filter { it.startsWith(prefix) }.forEach { fileName ->
            stores.remove(fileName)?.job?.cancelAndJoin()
        }
    }
}
