/*
 * Copies each emitted set of watched movie ids into the view model's watched-ids state.
 */
package com.sysalin.tv.ui.screens.search

import kotlinx.coroutines.flow.FlowCollector

class WatchedMovieIdsCollector(
    private val viewModel: SearchViewModel,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        viewModel._watchedMovieIds.value = value
    }
}
