package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.update

internal class MovieWatchedUpdate(
    private val viewModel: MetaDetailsViewModel,
) {
    /** Applies a movie watched-state change to the UI state. */
    fun update(watched: Boolean) {
        // A matching flag keeps the current state object, so no copy is made.
        viewModel._uiState.update { current ->
            if (current.isMovieWatched == watched) current
            else current.copy(isMovieWatched = watched)
        }
    }
}
