/*
 * Suspending wrapper that passes the subtitle strip-SDH flag straight to the playback settings
 * view model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleStripSdhAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setSubtitleStripSdh(enabled)
}
