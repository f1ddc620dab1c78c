/*
 * Turns each emitted cache map into a flag showing whether cacheKey's entry has a completed
 * snapshot, and forwards that flag downstream.
 */
package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

class ObserveEpisodeProgressLoadedCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val cacheKey: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val map = value as Map<String, TraktProgressService.EpisodeProgressCacheEntry>
        // A missing entry emits false.
        collector.emit(map[cacheKey]?.hasCompletedSnapshot == true)
    }
}
