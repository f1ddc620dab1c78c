package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Per profile: when the account's sync last completed for it, by account. */
@Singleton
class StartupSyncPreferences @Inject constructor(
    private val factory: ProfileDataStoreFactory,
) {
    private fun completedAtKey(userId: String) = longPreferencesKey("sync_completed_at_$userId")

    /** When the sync of [userId]'s account last completed for [profileId] (wall clock); 0 before the first. */
    fun syncCompletedAt(profileId: Int, userId: String): Flow<Long> =
        factory.get(profileId, STORE_NAME).data.map { it[completedAtKey(userId)] ?: 0L }

    suspend fun setSyncCompletedAt(profileId: Int, userId: String, atMs: Long) {
        factory.get(profileId, STORE_NAME).edit { it[completedAtKey(userId)] = atMs }
    }

    private companion object {
        const val STORE_NAME = "startup_sync"
    }
}
