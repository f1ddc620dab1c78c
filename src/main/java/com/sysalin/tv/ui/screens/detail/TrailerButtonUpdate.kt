package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.flow.update

internal class TrailerButtonUpdate(
    private val viewModel: MetaDetailsViewModel,
) {
    /** Applies a trailer-button setting change to the UI state. */
    fun update(enabled: Boolean) {
        // If the flag already matches, the same state is returned and no copy is built.
        viewModel._uiState.update {
            if (it.trailerButtonEnabled == enabled) it
            else it.copy(trailerButtonEnabled = enabled)
        }
    }
}
