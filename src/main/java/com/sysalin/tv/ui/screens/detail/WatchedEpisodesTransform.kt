/*
 * Builds the set of watched season-episode pairs for one title by combining stored watched marks,
 * episode progress and the screen's video list, recomputing whenever any of them emits. Completed
 * progress entries are added and pending optimistic unmarks removed. Each video with both a season
 * and an episode then gets its final state from resolveEpisodeWatchedState. The result is streamed
 * into the given collector.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class WatchedEpisodesTransform(
    private val viewModel: MetaDetailsViewModel
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun transform(
        collector: FlowCollector<Set<Pair<Int, Int>>>,
        contentId: String
    ) {
        val watchedFlow = viewModel.watchedItemsPreferences.getWatchedEpisodesForContent(contentId)
        val progressFlow = viewModel.watchProgressRepository.getAllEpisodeProgress(contentId)
        val videosFlow = WatchedEpisodesFlow(flow<List<Video>?> { viewModel._uiState.collect(MetaVideosCollector(this)) }.map { it.orEmpty() })
        // Because the video list passes through distinctUntilChanged, uiState updates that leave
        // the videos unchanged do not rerun the merge.
        val combined = combine(watchedFlow, progressFlow, videosFlow.distinctUntilChanged()) { w, p, v ->
            val completed = p.filter { (_, prog) -> prog.isCompleted() }.keys
            val final = (w + completed).toMutableSet()
            // Unmarks are removed before the per-video pass, so final.contains(key) already
            // reflects them when each episode is decided.
            final.removeAll(viewModel._optimisticUnmarks)
            v?.forEach { video ->
                val s = video.season
                val e = video.episode
                // Videos lacking a season or an episode keep whatever state the merge above gave
                // them.
                if (s != null && e != null) {
                    val key = s to e
                    val positionMs = viewModel.watchProgressRepository.isWatchedByVideoId(video.id, e)
                    val keep = resolveEpisodeWatchedState(
                        final.contains(key),
                        completed.contains(key),
                        viewModel._optimisticMarks.contains(key),
                        viewModel._optimisticUnmarks.contains(key),
                        positionMs
                    )
                    if (keep) final.add(key) else final.remove(key)
                }
            }
            final
        }
        collector.emitAll(combined as kotlinx.coroutines.flow.Flow<Set<Pair<Int, Int>>>)
    }
}
