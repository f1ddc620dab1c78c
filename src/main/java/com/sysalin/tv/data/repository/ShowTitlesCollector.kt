/*
 * Passes the showTitles map from each received watched state straight to the downstream collector.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class ShowTitlesCollector(
    private val downstream: FlowCollector<Map<String, String>>
) : FlowCollector<MDBListWatchedState> {
    override suspend fun emit(value: MDBListWatchedState) {
        downstream.emit(value.showTitles)
    }
}
