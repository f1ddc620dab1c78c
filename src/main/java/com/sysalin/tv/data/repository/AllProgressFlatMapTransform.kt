package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

/**
 * Body of the allProgress flatMapLatest step.
 * When disabled emits a single empty list, otherwise combines provider and local
 * progress with metadata, merges retained local progress, enriches with metadata,
 * and hydrates missing poster/backdrop/title.
 */
internal class AllProgressFlatMapTransform(
    private val provider: TrackingProgressProvider,
    private val repository: WatchProgressRepositoryImpl
) {
    suspend operator fun invoke(collector: FlowCollector<List<WatchProgress>>, enabled: Boolean) {
        val flow: Flow<List<WatchProgress>> = if (!enabled) {
            // When disabled, exactly one empty list is emitted, so collectors show nothing rather
            // than stale items.
            flowOf(emptyList())
        } else {
            // Nothing is emitted until all three sources have emitted at least once; after that,
            // any change re-runs the combiner.
            val combined = combine(
                provider.allProgress,
                repository.watchProgressPreferences.allProgress,
                repository.metadataState
            ) { projection, local, metadata ->
                AllProgressCombiner(provider, repository)(projection, local, metadata)
            }
            // Hydration runs before each list is passed downstream, so a slow hydrate delays
            // emission.
            combined.onEach { AllProgressHydrator(repository)(it) }
        }
        collector.emitAll(flow)
    }
}
