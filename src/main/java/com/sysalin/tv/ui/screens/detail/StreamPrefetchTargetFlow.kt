/*
 * Derives the hero's prefetch target from each UI state, passing every state through
 * StreamPrefetchTargetFlowCollector. The view model de-duplicates the result.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StreamPrefetchTargetFlow(
    private val source: Flow<MetaDetailsUiState>
) : Flow<MetaDetailsViewModel.StreamPrefetchTarget?> {
    override suspend fun collect(collector: FlowCollector<MetaDetailsViewModel.StreamPrefetchTarget?>) {
        source.collect(StreamPrefetchTargetFlowCollector(collector))
    }
}
