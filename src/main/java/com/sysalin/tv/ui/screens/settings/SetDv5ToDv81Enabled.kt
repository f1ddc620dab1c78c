/*
 * Passes enabled unchanged to the view model's setDv5ToDv81Enabled, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setDv5ToDv81Enabled(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setDv5ToDv81Enabled(enabled)
}
