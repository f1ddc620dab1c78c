/*
 * Hands the millisecond value straight to the view model's setter; any validation happens there,
 * not here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateBufferForPlaybackMs(
    viewModel: PlaybackSettingsViewModel,
    ms: Int,
) {
    viewModel.setBufferForPlaybackMs(ms)
}
