/*
 * Passes straight through to the view model's resetNetworkSettingsToDefaults, suspending until
 * that call returns.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun resetNetworkSettingsToDefaults(
    viewModel: PlaybackSettingsViewModel
) {
    viewModel.resetNetworkSettingsToDefaults()
}
