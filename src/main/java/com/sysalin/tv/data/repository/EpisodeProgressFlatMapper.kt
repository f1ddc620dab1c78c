/*
 * Builds the progress flow for one episode of one title, from the tracking provider when one is
 * given and from local preferences otherwise, and forwards every value it emits to the collector.
 * The source is chosen once per call, and emitAll suspends while that flow runs, so a new provider
 * only takes effect through a new call.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import com.sysalin.tv.domain.model.WatchProgress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * Re-collects to a new provider-merged flow whenever [TrackingProgressProvider] changes (including null),
 * like flatMapLatest, used by [WatchProgressRepositoryImpl.getEpisodeProgress].
 */
class EpisodeProgressFlatMapper(
    private val repository: WatchProgressRepositoryImpl,
    private val contentId: String,
    private val season: Int,
    private val episode: Int
) {
    suspend operator fun invoke(
        collector: FlowCollector<WatchProgress?>,
        provider: TrackingProgressProvider?
    ) {
        val flow: Flow<WatchProgress?> =
            if (provider != null) {
                // combine emits nothing until both provider flows have emitted once. After that it
                // recomputes on each emission of either flow, passing the latest value of both to
                // resolveProviderEpisodeProgress.
                combine(
                    provider.episodeProgress(contentId),
                    provider.allProgress
                ) { remoteMap, allRemote ->
                    resolveProviderEpisodeProgress(
                        contentId,
                        season,
                        episode,
                        remoteMap,
                        allRemote
                    )
                }
            } else {
                repository.watchProgressPreferences.getEpisodeProgress(contentId, season, episode)
            }
        collector.emitAll(flow)
    }
}
