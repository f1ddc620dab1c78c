/*
 * Loads, saves and clears a SimklSyncSnapshot stored as one JSON string in each profile's own
 * store. A missing value, or JSON that fails to decode, loads as a default snapshot instead of
 * throwing.
 */
package com.sysalin.tv.data.simkl

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The snapshot as JSON in each profile's "simkl_sync" store. */
@Singleton
class AndroidSimklSyncStorage @Inject constructor(
    private val factory: ProfileDataStoreFactory,
) : SimklSyncStorage {
    private val snapshotKey = stringPreferencesKey("snapshot")
    /**
     * Unknown fields are ignored, so JSON carrying extra keys still decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun load(profileId: Int): SimklSyncSnapshot =
        factory.get(profileId, "simkl_sync").data.first()[snapshotKey]
            ?.let { runCatching { json.decodeFromString<SimklSyncSnapshot>(it) }.getOrNull() }
            ?: SimklSyncSnapshot()

    override suspend fun save(profileId: Int, snapshot: SimklSyncSnapshot) {
        // Each save rewrites the whole snapshot.
        factory.get(profileId, "simkl_sync").edit { it[snapshotKey] = json.encodeToString(snapshot) }
    }

    override suspend fun clear(profileId: Int) {
        // After this, load returns a default snapshot for the profile.
        factory.get(profileId, "simkl_sync").edit { it.remove(snapshotKey) }
    }
}
