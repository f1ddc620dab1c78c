/*
 * Passes the enabled flag unchanged to the playback settings view model's matching setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateStreamAutoPlayReuseBingeGroup(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean
) {
    viewModel.setStreamAutoPlayReuseBingeGroup(enabled)
}
