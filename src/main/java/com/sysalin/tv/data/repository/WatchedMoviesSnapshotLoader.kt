/*
 * Requests the watched movies snapshot from the progress service, passing false and discarding the
 * result.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.CoroutineScope

internal class WatchedMoviesSnapshotLoader(
    private val service: TraktProgressService,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.getWatchedMoviesSnapshot(false)
    }
}
