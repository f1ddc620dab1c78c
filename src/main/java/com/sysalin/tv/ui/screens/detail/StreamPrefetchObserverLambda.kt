/*
 * Applies a hero prefetch target: a target starts a details_hero prefetch, and null clears both
 * prefetch keys.
 */
package com.sysalin.tv.ui.screens.detail

internal class StreamPrefetchObserverLambda(
    private val viewModel: MetaDetailsViewModel
) {
    suspend operator fun invoke(target: MetaDetailsViewModel.StreamPrefetchTarget?) {
        if (target != null) {
            viewModel.onStreamPrefetchTarget(target.type, target.videoId, target.season, target.episode, target.contentId, "details_hero")
        } else {
            viewModel.heroSourceKey.value = null
            // Clearing this key lets the same target be fetched again once auto-play comes back,
            // because equal keys are skipped.
            viewModel.lastStreamPrefetchKey = null
        }
    }
}
