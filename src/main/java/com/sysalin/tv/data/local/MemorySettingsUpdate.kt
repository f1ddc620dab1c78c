/*
 * Writes a partial memory or streaming settings update into mutable preferences. A null argument
 * leaves its key untouched, and each value that is given is clamped to its range before it is
 * stored.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class MemorySettingsUpdate(private val targetBufferSizeMb: Int?, private val useParallelConnections: Boolean?, private val parallelConnectionCount: Int?, private val parallelChunkSizeKb: Int?, private val store: PlayerSettingsDataStore) {
    suspend fun invoke(preferences: MutablePreferences){
            // Only a lower bound applies, so -5 is stored as 0 and large sizes pass through
            // unchanged.
            targetBufferSizeMb?.let { preferences[store.targetBufferSizeMbKey] = it.coerceAtLeast(0) }
            useParallelConnections?.let { preferences[store.useParallelConnectionsKey] = it }
            // The count is clamped to 2..4, so 8 is stored as 4 and 1 as 2.
            parallelConnectionCount?.let { preferences[store.parallelConnectionCountKey] = it.coerceIn(2, 4) }
            parallelChunkSizeKb?.let {
                // The size is clamped to 256..32768 KB, so 100 is stored as 256.
                preferences[store.parallelChunkSizeKbKey] = it.coerceIn(256, 32768)
                // The KB value replaces any chunk size stored in MB
                preferences.remove(store.parallelChunkSizeMbKey)
            }
    }
}
