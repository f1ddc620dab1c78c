/*
 * Forwards the showSiblingIds map of every received watched state downstream, with no filtering of
 * repeats.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class ShowSiblingIdsCollector(
    private val downstream: FlowCollector<Map<String, Set<String>>>
) : FlowCollector<MDBListWatchedState> {
    override suspend fun emit(value: MDBListWatchedState) {
        downstream.emit(value.showSiblingIds)
    }
}
