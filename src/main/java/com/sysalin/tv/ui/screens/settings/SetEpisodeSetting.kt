/*
 * Writes the given episodeSetting flag into the UI state and keeps every other field.
 */
package com.sysalin.tv.ui.screens.settings

import kotlinx.coroutines.flow.update

fun LayoutSettingsViewModel.setEpisodeSetting(value: Boolean) {
    _uiState.update { it.copy(episodeSetting = value) }
}
