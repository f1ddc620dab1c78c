package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

internal class WatchProgressMapCollector<T>(
    private val collector: FlowCollector<Map<Pair<Int, Int>, WatchProgress>>,
    private val viewModel: MetaDetailsViewModel,
    private val contentId: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be a List<WatchProgress>; anything else throws ClassCastException here.
        val progressList = value as List<WatchProgress>
        // With no meta loaded, an empty map is still emitted.
        val videos = viewModel._uiState.value.meta?.videos ?: emptyList<Video>()
        // If several entries share a videoId, the last one in the list wins.
        val progressByVideoId = progressList
            .filter { it.contentId == contentId }
            .associateBy { it.videoId }

        // Keys each progress by its video's season and episode, numbered as episodeVideos numbers
        // them where the add-on gave none (season 1, 1-based position in the video list)
        val bySeasonEpisode = mutableMapOf<Pair<Int, Int>, WatchProgress>()
        videos.forEachIndexed { index, video ->
            progressByVideoId[video.id]?.let { progress ->
                bySeasonEpisode[(video.season ?: 1) to (video.episode ?: (index + 1))] = progress
            }
        }

        collector.emit(bySeasonEpisode)
    }
}
