/*
 * Sets the size percentage of the focused-poster trailer mute icon, stored as given without
 * clamping.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate24(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(percent: Int) {
        viewModel._uiState.update { it.copy(focusedPosterTrailerMuteIconSizePercent = percent) }
    }
}
