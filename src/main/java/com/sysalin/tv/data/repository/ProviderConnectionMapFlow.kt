/*
 * Builds an id-to-connected map from flows that each carry one provider's id and connection state,
 * rebuilding it from each flow's latest pair.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProviderId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

// Combines the latest connection state of every provider into one map.
internal class ProviderConnectionMapFlow(
    private val flowArray: Array<Flow<Pair<TrackingProviderId, Boolean>>>
) : Flow<Map<TrackingProviderId, Boolean>> {
    override suspend fun collect(
        collector: FlowCollector<Map<TrackingProviderId, Boolean>>
    ) {
        // toMap keeps the last pair for a repeated id, so the later array entry wins, and nothing
        // is emitted until every source has emitted once.
        collector.emitAll(combine(*flowArray) { it.toMap() })
    }
}
