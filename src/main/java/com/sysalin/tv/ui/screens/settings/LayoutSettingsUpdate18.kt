/*
 * Sets the view model's showHeroSection flag through an atomic state update, leaving other fields
 * unchanged.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsUpdate18(private val viewModel: LayoutSettingsViewModel) {
    suspend operator fun invoke(enabled: Boolean) {
        viewModel._uiState.update { it.copy(showHeroSection = enabled) }
    }
}
