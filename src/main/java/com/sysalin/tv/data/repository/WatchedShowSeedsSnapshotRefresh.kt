/*
 * Fetches the watched-show seeds snapshot unforced, discards the returned list and lets exceptions
 * propagate.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.CoroutineScope

internal class WatchedShowSeedsSnapshotRefresh(
    private val service: TraktProgressService
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.getWatchedShowSeedsSnapshot(false)
    }
}
