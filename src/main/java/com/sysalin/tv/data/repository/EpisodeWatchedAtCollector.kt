/*
 * Forwards the episodeWatchedAtMs map of each watched state it receives to the downstream
 * collector, unfiltered.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeWatchedAtCollector(
    private val downstream: FlowCollector<Map<String, Map<Pair<Int, Int>, Long>>>
) : FlowCollector<MDBListWatchedState> {
    override suspend fun emit(value: MDBListWatchedState) {
        downstream.emit(value.episodeWatchedAtMs)
    }
}
