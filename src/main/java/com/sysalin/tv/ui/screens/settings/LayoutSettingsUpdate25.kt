/*
 * Sets the size percentage of the focused-poster trailer action button in the view model's shared
 * UI state, without clamping.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate25(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(percent: Int) {
        viewModel._uiState.update { it.copy(focusedPosterTrailerActionButtonSizePercent = percent) }
    }
}
