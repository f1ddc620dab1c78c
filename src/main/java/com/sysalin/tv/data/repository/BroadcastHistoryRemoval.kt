/*
 * Sends history removals to one tracking writer and logs failures with the writer's provider
 * storage id.
 */
package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.core.tracking.TrackingHistoryWriter
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.core.tracking.TrackingMutationResult

internal suspend fun TrackingHistoryWriter.broadcastHistoryRemoval(
    profileId: Int,
    items: Collection<TrackingMediaReference>
): Result<TrackingMutationResult> = runCatching {
    // Exceptions, coroutine cancellation included, turn into a failed Result that callers must
    // inspect.
    removeFromHistory(profileId, items)
}.onFailure { error ->
    Log.w("WatchProgressRepo", "Failed ${providerId.storageId} history removal", error)
}
