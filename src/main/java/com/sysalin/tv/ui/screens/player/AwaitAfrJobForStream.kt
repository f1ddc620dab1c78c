/*
 * Suspends until the deferred job completes; await rethrows its failure or cancellation.
 */
package com.sysalin.tv.ui.screens.player

import kotlinx.coroutines.Deferred

private suspend fun awaitAfrJobForStream(afrJob: Deferred<Unit>) {
    afrJob.await()
}
