/*
 * Derives a Boolean readiness flow from a settings flow, where each collect starts an upstream
 * collection through TrackingReadyCollector and does not filter repeated values.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.MDBListSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackingReadyFlow(
    private val upstream: Flow<MDBListSettings>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TrackingReadyCollector(collector))
    }
}
