/*
 * Passes allowed unchanged to the view model's setAllowDtsHdPassthrough, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setAllowDtsHdPassthrough(
    viewModel: PlaybackSettingsViewModel,
    allowed: Boolean,
) {
    viewModel.setAllowDtsHdPassthrough(allowed)
}
