/*
 * Passes the millisecond value unchanged to the view model's setter, with no range check here.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateBufferForPlaybackAfterRebufferMs(
    viewModel: PlaybackSettingsViewModel,
    ms: Int,
) {
    viewModel.setBufferForPlaybackAfterRebufferMs(ms)
}
