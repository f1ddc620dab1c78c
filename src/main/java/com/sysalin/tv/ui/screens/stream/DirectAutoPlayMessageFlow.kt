package com.sysalin.tv.ui.screens.stream

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the direct auto play message and progress taken from the upstream UI state flow.
 */
internal class DirectAutoPlayMessageFlow(
    private val upstream: Flow<StreamScreenUiState>
) : Flow<Pair<String?, Float?>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, Float?>>) {
        // Each collect starts a separate collection of upstream through a new wrapper.
        upstream.collect(DirectAutoPlayMessageCollector(collector))
    }
}
