/*
 * Passes newSize to the view model's setSubtitleSize with no range check here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleSize(viewModel: PlaybackSettingsViewModel, newSize: Int) {
    viewModel.setSubtitleSize(newSize)
}
