package com.sysalin.tv.data.simkl

/**
 * Where the synced Simkl snapshot is kept; [AndroidSimklSyncStorage] keeps it per profile.
 */
interface SimklSyncStorage {
    /** The snapshot of [profileId]; an empty one when none is kept. */
    suspend fun load(profileId: Int): SimklSyncSnapshot

    suspend fun save(profileId: Int, snapshot: SimklSyncSnapshot)

    suspend fun clear(profileId: Int)
}
