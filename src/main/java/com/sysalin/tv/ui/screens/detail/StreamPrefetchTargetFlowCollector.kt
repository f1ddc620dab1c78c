/*
 * For each UI state, picks what to prefetch: the next episode to watch, the title itself when it
 * has no seasons, or nothing.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.FlowCollector

class StreamPrefetchTargetFlowCollector(
    private val source: FlowCollector<MetaDetailsViewModel.StreamPrefetchTarget?>
) : FlowCollector<MetaDetailsUiState> {
    override suspend fun emit(value: MetaDetailsUiState) {
        val meta = value.meta
        val nextToWatch = value.nextToWatch
        val nextVideoId = nextToWatch?.nextVideoId
        // The result is null with no meta or a caught-up series, and also when there are seasons
        // but no next video id. For example, a state with no next video and no seasons targets
        // meta.id, with a null season and episode.
        val target = if (meta == null || (nextToWatch != null && nextToWatch.isCaughtUp)) null
            else if (nextVideoId != null) MetaDetailsViewModel.StreamPrefetchTarget(
                type = meta.apiType,
                videoId = nextVideoId,
                season = nextToWatch?.nextSeason,
                episode = nextToWatch?.nextEpisode,
                contentId = meta.id
            )
            else if (value.seasons.isEmpty()) MetaDetailsViewModel.StreamPrefetchTarget(
                type = meta.apiType,
                videoId = meta.id,
                season = null,
                episode = null,
                contentId = meta.id
            )
            else null
        // A target, or null, is emitted for every state, even an unchanged one.
        source.emit(target)
    }
}
