/*
 * Passes the selected post-play recommendation source to the model's setter and suspends until it
 * returns, adding no logic of its own.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.PostPlayRecommendationSource

suspend fun postPlayRecommendationSourceAction(
    model: PlaybackSettingsViewModel,
    source: PostPlayRecommendationSource,
) {
    model.setPostPlayRecommendationSource(source)
}
