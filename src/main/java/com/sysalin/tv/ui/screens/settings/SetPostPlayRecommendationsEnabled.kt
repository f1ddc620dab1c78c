/*
 * Passes the flag unchanged to the view model's same-named setter and suspends until it finishes.
 */
package com.sysalin.tv.ui.screens.settings

internal suspend fun setPostPlayRecommendationsEnabled(
    viewModel: PlaybackSettingsViewModel,
    enabled: Boolean
) {
    viewModel.setPostPlayRecommendationsEnabled(enabled)
}
