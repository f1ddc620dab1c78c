/*
 * Passes newOffset to the view model's setSubtitleVerticalOffset with no range check here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleVerticalOffset(viewModel: PlaybackSettingsViewModel, newOffset: Int) {
    viewModel.setSubtitleVerticalOffset(newOffset)
}
