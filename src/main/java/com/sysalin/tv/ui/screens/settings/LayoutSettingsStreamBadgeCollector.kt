/*
 * Writes the given StreamBadgeSettings into the view model's stream badge UI state, replacing only
 * its settings field.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.core.streams.StreamBadgeSettings

import kotlinx.coroutines.flow.update

class LayoutSettingsStreamBadgeCollector(private val viewModel: LayoutSettingsViewModel) {
suspend fun collect(settings: StreamBadgeSettings) {
                // update reapplies this copy if another writer changes the state first.
                viewModel._streamBadgeUiState.update { it.copy(settings = settings) }
            }
}
