/*
 * Yields the most recently watched progress entry for one title and forwards it to the collector.
 * The entry comes from the tracking provider's full list when a provider is given, and from local
 * preferences otherwise. emitAll suspends while that flow runs, so a change of provider only takes
 * effect through a new call.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Re-collects the downstream flow when [TrackingProgressProvider] changes, matching Kotlin
 * flatMapLatest semantics for [WatchProgressRepositoryImpl.getProgress].
 */
class ProgressFlatMapper(
    private val repository: WatchProgressRepositoryImpl,
    private val contentId: String
) {
    suspend operator fun invoke(
        collector: FlowCollector<WatchProgress?>,
        provider: TrackingProgressProvider?
    ) {
        val flow: Flow<WatchProgress?> =
            if (provider != null) {
                val remote = provider.allProgress
                object : Flow<WatchProgress?> {
                    override suspend fun collect(collector: FlowCollector<WatchProgress?>) {
                        remote.collect { list ->
                            val matches = ArrayList<WatchProgress>()
                            for (item in list) {
                                if (item.contentId.equals(contentId, ignoreCase = true)) {
                                    matches += item
                                }
                            }
                            // On a tie in lastWatched, the first match in list order is kept. With
                            // no match, null is emitted: a list holding only other titles yields
                            // null rather than skipping the emission.
                            val pick = matches.maxByOrNull { it.lastWatched }
                            collector.emit(pick)
                        }
                    }
                }
            } else {
                repository.watchProgressPreferences.getProgress(contentId)
            }
        collector.emitAll(flow)
    }
}
