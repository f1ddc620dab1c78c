/*
 * Forwards the minutes value, with no range check here, to the view model's matching setter.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun updateNextEpisodeThresholdMinutesBeforeEnd(
    viewModel: PlaybackSettingsViewModel,
    minutes: Float
) {
    viewModel.setNextEpisodeThresholdMinutesBeforeEnd(minutes)
}
