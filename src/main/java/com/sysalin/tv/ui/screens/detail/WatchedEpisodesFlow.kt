/*
 * Wraps a flow of video lists so that each collector receives the source's lists through a
 * WatchedEpisodesFlowCollector.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchedEpisodesFlow(
    private val source: Flow<List<Video>>
) : Flow<List<Video>> {
    override suspend fun collect(collector: FlowCollector<List<Video>>) {
        source.collect(WatchedEpisodesFlowCollector(collector))
    }
}
