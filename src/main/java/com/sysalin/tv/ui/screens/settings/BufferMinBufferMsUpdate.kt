/*
 * Sends the millisecond value unchanged to the view model's setter; this wrapper adds no clamping.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateBufferMinBufferMs(
    viewModel: PlaybackSettingsViewModel,
    ms: Int,
) {
    viewModel.setBufferMinBufferMs(ms)
}
