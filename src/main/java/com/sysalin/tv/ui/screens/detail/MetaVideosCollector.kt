/*
 * Forwards each emitted MetaDetailsUiState's video list to the wrapped collector, or null when
 * meta or videos are absent.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.flow.FlowCollector

internal class MetaVideosCollector<T>(
    private val collector: FlowCollector<List<Video>?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as MetaDetailsUiState).meta?.videos)
    }
}
