/*
 * Passes the enabled flag unchanged to the playback settings view model's matching setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateAutoSwitchInternalPlayerOnError(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean
) {
    viewModel.setAutoSwitchInternalPlayerOnError(enabled)
}
