/*
 * Writes the given homeSetting flag into the UI state and keeps every other field.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setHomeSetting(value: Boolean) {
    _uiState.update { it.copy(homeSetting = value) }
}
