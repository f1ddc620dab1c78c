/*
 * Exposes a watched-state flow as a Flow<Set<String>> of watched movie ids by wrapping each
 * collector.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WatchedMovieIdsFlow(
    private val upstream: Flow<MDBListWatchedState>
) : Flow<Set<String>> {
    override suspend fun collect(
        collector: FlowCollector<Set<String>>
    ) {
        // Every collect starts its own upstream collection, and errors or cancellation pass
        // straight through uncaught.
        upstream.collect(WatchedMovieIdsCollector(collector))
    }
}
