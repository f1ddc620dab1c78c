/*
 * Suspending wrapper that passes the subtitle outline flag straight to the playback settings view
 * model.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setSubtitleOutlineEnabledAction(viewModel: PlaybackSettingsViewModel, enabled: Boolean) {
    viewModel.setSubtitleOutlineEnabled(enabled)
}
