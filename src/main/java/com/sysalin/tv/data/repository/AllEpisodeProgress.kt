/*
 * Emits per-episode progress for one content id by merging a tracking provider's episode stream
 * with its progress entries for that id, or by reading locally stored preferences when no provider
 * is set.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.core.tracking.TrackingProgressProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal suspend fun FlowCollector<Any?>.emitAllEpisodeProgress(
    repository: WatchProgressRepositoryImpl,
    provider: TrackingProgressProvider?,
    contentId: String
) {
    emitAll(
        if (provider != null) {
            // The empty-map seed lets combine emit once the filtered progress list arrives,
            // without waiting for the first episode value; distinctUntilChanged drops repeated
            // results.
            combine(
                provider.episodeProgress(contentId).onStart { emit(emptyMap()) },
                provider.allProgress.map { progressList ->
                    progressList.filter { it.contentId == contentId }
                },
                ::combineEpisodeProgress
            )
                .distinctUntilChanged()
        } else {
            repository.watchProgressPreferences.getAllEpisodeProgress(contentId)
        }
    )
}
