/*
 * Replaces the poster corner radius in the view model's shared UI state.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate19(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(cornerRadiusDp: Int) {
        // The radius is stored as given, with no range check.
        viewModel._uiState.update { it.copy(posterCornerRadiusDp = cornerRadiusDp) }
    }
}
