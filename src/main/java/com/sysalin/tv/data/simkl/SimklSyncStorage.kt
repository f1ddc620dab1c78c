package com.sysalin.tv.data.simkl

/**
 * Where the synced Simkl snapshot is kept; [AndroidSimklSyncStorage] keeps it per profile.
 */
interface SimklSyncStorage
