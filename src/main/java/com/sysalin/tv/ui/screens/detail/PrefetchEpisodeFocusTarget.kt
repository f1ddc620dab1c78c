package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.delay

internal suspend fun prefetchEpisodeFocusTarget(viewModel: MetaDetailsViewModel, target: MetaDetailsViewModel.StreamPrefetchTarget) {
    // Cancelling during this 600 ms wait skips the prefetch entirely.
    delay(600)
    viewModel.onStreamPrefetchTarget(target.type, target.videoId, target.season, target.episode, target.contentId, "episode_focus")
}
