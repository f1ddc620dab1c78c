/*
 * Forwards the percent value, with no range check here, to the view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateNextEpisodeThresholdPercent(
    viewModel: PlaybackSettingsViewModel,
    percent: Float
) {
    viewModel.setNextEpisodeThresholdPercent(percent)
}
