/*
 * Toggles the modern layout's label visibility flag in the view model's UI state, keeping all
 * other fields.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate20(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(showLabels: Boolean) {
        viewModel._uiState.update { it.copy(modernShowLabels = showLabels) }
    }
}
