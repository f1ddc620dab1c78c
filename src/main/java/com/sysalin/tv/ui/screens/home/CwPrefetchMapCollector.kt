package com.sysalin.tv.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

/** Collects upstream [HomeUiState]s and emits the prefetch target of the first continue-watching item downstream. */
internal class CwPrefetchMapCollector(
    private val downstream: FlowCollector<HomeViewModel.CwPrefetchTarget?>,
    private val model: HomeViewModel,
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        // An empty continue-watching list passes null here; every upstream state yields exactly
        // one downstream emission.
        downstream.emit(model.cwPrefetchTargetOf(value.continueWatchingItems.firstOrNull()))
    }
}
