/*
 * Chooses the focused-poster trailer playback target in the view model's UI state.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate22(private val viewModel: LayoutSettingsViewModel) {
    /**
     * Nothing here suspends: the state change finishes synchronously inside update.
     */
    suspend operator fun invoke(target: FocusedPosterTrailerPlaybackTarget) {
        viewModel._uiState.update { it.copy(focusedPosterTrailerPlaybackTarget = target) }
    }
}
