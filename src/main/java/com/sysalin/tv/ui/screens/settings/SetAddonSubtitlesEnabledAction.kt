/*
 * Suspending wrapper that passes the addon subtitles flag straight to the playback settings view
 * model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setAddonSubtitlesEnabledAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setAddonSubtitlesEnabled(enabled)
}
