/*
 * Passes bold unchanged to the view model's setSubtitleBold, adding no other logic.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleBold(viewModel: PlaybackSettingsViewModel, bold: Boolean) {
    viewModel.setSubtitleBold(bold)
}
