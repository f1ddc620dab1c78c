/*
 * Wraps a downstream collector so that each Boolean it receives is passed on paired with the
 * provider's id.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import kotlinx.coroutines.flow.FlowCollector

internal class ProviderConnectionsCollector(
    private val collector: FlowCollector<Pair<TrackingProviderId, Boolean>>,
    private val provider: TrackingLibraryProvider
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // providerId is read again on every emit, so true becomes (providerId, true).
        collector.emit(provider.providerId to value)
    }
}
