/*
 * Toggles post-play recommendations by storing the negation of the snapshot's current flag, so
 * true becomes false.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PlayerSettings

internal suspend fun updatePostPlayRecommendationsEnabled(
    viewModel: PlaybackSettingsViewModel,
    playerSettings: PlayerSettings,
) = viewModel.setPostPlayRecommendationsEnabled(!playerSettings.postPlayRecommendationsEnabled)
