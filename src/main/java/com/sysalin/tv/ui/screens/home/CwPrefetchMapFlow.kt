package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [HomeUiState] of [flow] to the prefetch target of its first continue-watching item. */
internal class CwPrefetchMapFlow(
    private val flow: Flow<HomeUiState>,
    private val model: HomeViewModel,
) : Flow<HomeViewModel.CwPrefetchTarget?> {
    /**
     * Each collect call collects the upstream anew through its own mapping collector, so nothing
     * is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<HomeViewModel.CwPrefetchTarget?>) {
        flow.collect(CwPrefetchMapCollector(collector, model))
    }
}
