package com.sysalin.tv.ui.screens.stream

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each UI state to its direct auto play message and progress and emits the pair downstream.
 */
internal class DirectAutoPlayMessageCollector(
    private val collector: FlowCollector<Pair<String?, Float?>>
) : FlowCollector<StreamScreenUiState> {
    /**
     * Emits for every UI state, even when message and progress are unchanged.
     */
    override suspend fun emit(value: StreamScreenUiState) {
        collector.emit(value.directAutoPlayMessage to value.directAutoPlayProgress)
    }
}
