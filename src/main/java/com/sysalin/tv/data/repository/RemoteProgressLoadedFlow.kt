package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the provider's remote-progress-loaded state, or true when there is no provider.
 */
internal suspend fun FlowCollector<Boolean>.emitRemoteProgressLoaded(
    traktProgressService: TrackingProgressProvider?
) {
    // Without a provider this emits a single true and completes, so anything waiting for remote
    // progress is not held back.
    val remoteFlow = traktProgressService?.remoteProgressLoaded ?: flowOf(true)
    emitAll(remoteFlow)
}
