/*
 * Streams a tracking provider's aired episode order for one content id into the enclosing flow.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private suspend fun FlowCollector<Any?>.emitAiredEpisodeOrder(
    provider: TrackingProgressProvider?,
    contentId: String
) {
    // With no provider, a single empty list is emitted.
    emitAll(provider?.airedEpisodeOrder(contentId) ?: flowOf(emptyList()))
}
