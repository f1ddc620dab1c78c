/*
 * Reduces each settings value to its trackingReady flag and passes it on, so downstream gets one
 * Boolean per settings emission, repeats included.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.MDBListSettings

import kotlinx.coroutines.flow.FlowCollector

class TrackingReadyCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<MDBListSettings> {
    override suspend fun emit(value: MDBListSettings) {
        collector.emit(value.trackingReady)
    }
}
