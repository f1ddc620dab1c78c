/*
 * Pairs each connection-state value with the provider's ID, so downstream code can tell which
 * provider's flag changed.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.TrackingProviderId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun progressProviderConnections(
    connected: Flow<Boolean>,
    provider: TrackingProgressProvider
): Flow<Pair<TrackingProviderId, Boolean>> {
    return connected.map { isConnected -> provider.providerId to isConnected }
}
