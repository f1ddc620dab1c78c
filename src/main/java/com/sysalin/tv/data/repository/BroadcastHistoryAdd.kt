/*
 * Sends history additions to one tracking writer and logs failures with the writer's provider
 * storage id.
 */
package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingMutationResult

internal suspend fun TrackingHistoryWriter.broadcastHistoryAdd(
    profileId: Int,
    items: Collection<TrackingHistoryItem>
): Result<TrackingMutationResult> = runCatching {
    // Thrown errors become a failed Result instead of propagating, so callers must check it.
    addToHistory(profileId, items)
}.onFailure { error ->
    Log.w("WatchProgressRepo", "Failed ${providerId.storageId} history add", error)
}
