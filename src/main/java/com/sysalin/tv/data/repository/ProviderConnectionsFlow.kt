/*
 * Presents a provider's Boolean flow as a flow of (providerId, value) pairs, the element type that
 * ProviderConnectionMapFlow combines.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingLibraryProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProviderConnectionsFlow(
    private val source: Flow<Boolean>,
    private val provider: TrackingLibraryProvider
) : Flow<Pair<TrackingProviderId, Boolean>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<TrackingProviderId, Boolean>>
    ) {
        // Each collect starts a new collection of source through a fresh
        // ProviderConnectionsCollector, so this wrapper adds no buffering or sharing.
        source.collect(ProviderConnectionsCollector(collector, provider))
    }
}
