/*
 * Forwards the seconds count, with no range check here, to the view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateStreamAutoPlayTimeoutSeconds(
    viewModel: PlaybackSettingsViewModel,
    seconds: Int
) {
    viewModel.setStreamAutoPlayTimeoutSeconds(seconds)
}
