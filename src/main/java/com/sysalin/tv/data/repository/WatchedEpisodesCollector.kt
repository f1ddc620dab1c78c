/*
 * Passes the watchedEpisodes map from each received watched state straight to the downstream
 * collector, unfiltered.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class WatchedEpisodesCollector(
    private val downstream: FlowCollector<Map<String, Set<Pair<Int, Int>>>>
) : FlowCollector<MDBListWatchedState> {
    override suspend fun emit(value: MDBListWatchedState) {
        downstream.emit(value.watchedEpisodes)
    }
}
