/*
 * Passes enabled unchanged to the view model's setMatPassthroughEnabled, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setMatPassthroughEnabled(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean,
) {
    viewModel.setMatPassthroughEnabled(enabled)
}
