package com.sysalin.tv.data.repository

import android.util.Log
import com.sysalin.tv.core.tracking.TrackingProgressProvider

/**
 * Applies the optimistic removal, removes remote progress from a tracking provider and logs a failure.
 */
internal suspend fun removeProgressLogged(
    provider: TrackingProgressProvider,
    contentId: String,
    season: Int?,
    episode: Int?
): Result<Unit> {
    // The optimistic removal happens before the remote call and is not undone here if that call
    // fails.
    provider.applyOptimisticRemoval(contentId, season, episode)
    val result = runCatching { provider.removeProgress(contentId, season, episode) }
    result.exceptionOrNull()?.let { error ->
        Log.w("WatchProgressRepo", "Failed ${provider.providerId.storageId} progress removal", error)
    }
    // A failure is logged and returned as a Result, not thrown.
    return result
}
