/*
 * Sets whether the focused-poster backdrop expansion pauses on focus, by copying the UI state with
 * that one field changed.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate21(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(pauseOnFocus: Boolean) {
        viewModel._uiState.update { it.copy(focusedPosterBackdropExpandPauseOnFocus = pauseOnFocus) }
    }
}
