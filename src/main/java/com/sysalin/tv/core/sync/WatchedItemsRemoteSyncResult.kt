/*
 * Data class that reports a watched-items sync: upserted and deleted counts, plus two flags.
 */
package com.sysalin.tv.core.sync

data class WatchedItemsRemoteSyncResult(
    val upsertedItems: Int,
    val deletedItems: Int,
    val usedSnapshot: Boolean,
    val preservedLocalItems: Boolean
)
