/*
 * Sets isDiscoverImageAdvancedTuningEnabled in the view model's UI state through an atomic copy,
 * leaving other fields untouched.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

class LayoutSettingsFlagUpdate16(private val viewModel: LayoutSettingsViewModel) {
suspend fun update(flag: Boolean) {
                    viewModel._uiState.update { it.copy(isDiscoverImageAdvancedTuningEnabled = flag) }
                }
}
