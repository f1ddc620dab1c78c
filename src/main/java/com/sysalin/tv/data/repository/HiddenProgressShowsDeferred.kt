/*
 * Wraps ensureHiddenProgressShows as a suspend function that takes a coroutine scope and returns a
 * Result.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.CoroutineScope

internal class HiddenProgressShowsDeferred(
    private val service: TraktProgressService,
    private val force: Boolean
) : suspend (CoroutineScope) -> Result<Unit> {
    /**
     * runCatching returns a thrown exception as a failed Result instead of rethrowing it.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        service.ensureHiddenProgressShows(force)
    }
}
