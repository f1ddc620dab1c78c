/*
 * Passes the enabled flag unchanged to the playback settings view model's matching setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateStreamAutoPlayEagerReadyEnabled(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean
) {
    viewModel.setStreamAutoPlayEagerReadyEnabled(enabled)
}
