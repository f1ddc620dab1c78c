/*
 * Suspends the caller until the deferred job completes, rethrowing its failure.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.Deferred

internal suspend fun awaitAfrJobForPlayer(afrJob: Deferred<Unit>) {
    afrJob.await()
}
