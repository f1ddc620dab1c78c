/*
 * Forwards the millisecond value as given to the view model's setter, adding no checks of its own.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateBufferMaxBufferMs(
    viewModel: PlaybackSettingsViewModel,
    ms: Int,
) {
    viewModel.setBufferMaxBufferMs(ms)
}
