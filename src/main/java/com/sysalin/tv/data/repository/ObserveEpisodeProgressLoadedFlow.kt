/*
 * Adapts an upstream flow into a Boolean flow that tracks whether cacheKey's episode progress has
 * a completed snapshot.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveEpisodeProgressLoadedFlow<T>(
    private val upstream: Flow<T>,
    private val cacheKey: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream value and never on its own.
        upstream.collect(ObserveEpisodeProgressLoadedCollector(collector, cacheKey))
    }
}
