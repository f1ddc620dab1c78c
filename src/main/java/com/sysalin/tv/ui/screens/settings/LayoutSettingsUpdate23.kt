/*
 * Sets the size percentage of the focused-poster trailer mute button in the UI state.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate23(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(percent: Int) {
        // The percent is stored without clamping.
        viewModel._uiState.update { it.copy(focusedPosterTrailerMuteButtonSizePercent = percent) }
    }
}
