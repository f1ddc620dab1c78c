/*
 * Passes the enabled flag unchanged to the playback settings view model's matching setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateExternalPlayerForwardSubtitles(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean
) {
    viewModel.setExternalPlayerForwardSubtitles(enabled)
}
