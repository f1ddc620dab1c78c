package com.sysalin.tv.ui.screens.stream

/**
 * Forwards the direct auto play message and progress to the external playback tracker.
 */
internal class AutoNextOverlayStatusCollector(
    private val model: StreamScreenViewModel
) {
    /**
     * First is the message and second the progress; either may be null.
     */
    suspend operator fun invoke(pair: Pair<String?, Float?>) {
        model.externalPlaybackTracker.updateAutoNextOverlayStatus(pair.first, pair.second)
    }
}
