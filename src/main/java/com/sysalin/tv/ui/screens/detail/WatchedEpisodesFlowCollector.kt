package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.flow.FlowCollector

/** Passes on the episodes of each list: the videos with a season and an episode number, which carry watched marks. */
internal class WatchedEpisodesFlowCollector(
    private val downstream: FlowCollector<List<Video>>
) : FlowCollector<List<Video>> {
    override suspend fun emit(value: List<Video>) {
        downstream.emit(value.filter { it.season != null && it.episode != null })
    }
}
