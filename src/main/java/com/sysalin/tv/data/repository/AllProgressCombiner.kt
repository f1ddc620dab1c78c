package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.core.tracking.mergeProgressProjectionWithRetainedLocal
import com.sysalin.tv.domain.model.WatchProgress

/**
 * Combines projection progress with local-only progress the active provider
 * retains, enriches each item with metadata, and sorts by lastWatched desc.
 */
internal class AllProgressCombiner(
    private val provider: TrackingProgressProvider,
    private val repository: WatchProgressRepositoryImpl
) {
    suspend operator fun invoke(
        projection: List<WatchProgress>,
        local: List<WatchProgress>,
        metadata: Map<String, WatchProgressRepositoryImpl.ContentMetadata>
    ): List<WatchProgress> {
        // provider::retainsLocalProgress decides which local items are kept alongside the
        // projection.
        val merged = mergeProgressProjectionWithRetainedLocal(
            projection,
            local,
            provider::retainsLocalProgress
        )
        // Enrichment runs before sorting. sortedByDescending is stable, so equal lastWatched
        // values keep their merged order.
        return merged.map { repository.enrichWithMetadata(it, metadata) }
            .sortedByDescending { it.lastWatched }
    }
}
