/*
 * Fetches the watched-show seeds snapshot as a suspend function that takes a scope, and yields an
 * empty list when the fetch fails.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope

internal class SeedsSnapshotDeferred(
    private val service: TraktProgressService,
    private val force: Boolean
) : suspend (CoroutineScope) -> List<WatchProgress> {
    override suspend fun invoke(scope: CoroutineScope): List<WatchProgress> =
        try {
            // Passes true when forced or when the seeds have already loaded, and false otherwise.
            service.getWatchedShowSeedsSnapshot(force || service.hasLoadedWatchedShowSeeds)
        } catch (e: Exception) {
            emptyList()
        }
}
