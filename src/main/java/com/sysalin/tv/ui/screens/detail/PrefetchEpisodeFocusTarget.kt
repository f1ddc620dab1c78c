/*
 * Waits for the debounce delay, then asks the view model to prefetch streams for the target
 * episode, tagged as coming from episode focus.
 */
package com.sysalin.tv.ui.screens.detail

import kotlinx.coroutines.delay

internal suspend fun prefetchEpisodeFocusTarget(viewModel: MetaDetailsViewModel, target: MetaDetailsViewModel.StreamPrefetchTarget) {
    // Cancelling during this wait skips the prefetch entirely.
    delay(EPISODE_FOCUS_PREFETCH_DEBOUNCE_MS)
    viewModel.onStreamPrefetchTarget(target.type, target.videoId, target.season, target.episode, target.contentId, "episode_focus")
}
