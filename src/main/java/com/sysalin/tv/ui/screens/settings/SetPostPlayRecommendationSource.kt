/*
 * Forwards the given PostPlayRecommendationSource unchanged to the view model's same-named setter
 * and suspends until that setter returns.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PostPlayRecommendationSource

internal suspend fun setPostPlayRecommendationSource(
    viewModel: PlaybackSettingsViewModel,
    source: PostPlayRecommendationSource
) {
    viewModel.setPostPlayRecommendationSource(source)
}
