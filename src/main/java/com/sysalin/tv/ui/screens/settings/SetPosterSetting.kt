/*
 * Writes the given posterSetting flag into the UI state and keeps every other field.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setPosterSetting(value: Boolean) {
    _uiState.update { it.copy(posterSetting = value) }
}
