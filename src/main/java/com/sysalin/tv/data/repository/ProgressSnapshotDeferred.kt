/*
 * Runs fetchAllProgressSnapshot as a suspend function that takes a coroutine scope.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope

internal class ProgressSnapshotDeferred(
    private val service: TraktProgressService,
    private val force: Boolean
) : suspend (CoroutineScope) -> List<WatchProgress> {
    /**
     * Exceptions from the fetch propagate to the caller, and the scope goes unused.
     */
    override suspend fun invoke(scope: CoroutineScope): List<WatchProgress> =
        service.fetchAllProgressSnapshot(force)
}
