/*
 * Turns a watched-state flow into a cold flow of its episodeWatchedAtMs maps.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow class that derives episode watched-at timestamps.
 */
internal class EpisodeWatchedAtFlow(private val source: Flow<MDBListWatchedState>) : Flow<Map<String, Map<Pair<Int, Int>, Long>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Map<Pair<Int, Int>, Long>>>) {
        // Each collect re-collects the source; equal maps are not filtered out.
        source.collect(EpisodeWatchedAtCollector(collector))
    }
}
