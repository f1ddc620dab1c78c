/*
 * Passes allowed unchanged to the view model's setAllowDtsPassthrough, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setAllowDtsPassthrough(
    viewModel: PlaybackSettingsViewModel,
    allowed: Boolean,
) {
    viewModel.setAllowDtsPassthrough(allowed)
}
