/*
 * Collects watched movie id sets into both the view model's watched-id flow and its UI state.
 */
package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WatchedMoviesCollector(
    private val viewModel: LibraryViewModel,
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        // The raw flow is written before the UI state update, so it already holds the new set when
        // that update runs.
        viewModel._watchedMovieIds.value = value
        viewModel._uiState.update { state ->
            with(viewModel) { state.copy(watchedMovieIds = value).withVisibleItems() }
        }
    }
}
