/*
 * Adapts a collector so each emitted watched-state snapshot is passed on as only its
 * watchedMovieIds set.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

internal class WatchedMovieIdsCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<MDBListWatchedState> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: MDBListWatchedState) {
        // Each upstream snapshot produces exactly one downstream emission, in the same order.
        downstream.emit(value.watchedMovieIds as T)
    }
}
