/*
 * Turns a watched-state flow into a cold flow of its watchedEpisodes maps.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WatchedEpisodesFlow(private val source: Flow<MDBListWatchedState>) : Flow<Map<String, Set<Pair<Int, Int>>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Set<Pair<Int, Int>>>>) {
        // Every source emission is forwarded, including repeats.
        source.collect(WatchedEpisodesCollector(collector))
    }
}
