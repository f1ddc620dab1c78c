package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.core.stream.StreamPrefetchCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Handles a new continue-watching prefetch target: waits for the debounce, then prefetches
 * the target's streams and ranks/pre-resolves the result.
 */
internal class CwPrefetchHandler(private val model: HomeViewModel) {

    suspend operator fun invoke(target: HomeViewModel.CwPrefetchTarget?) {
        // A null target returns at once, with no delay and no prefetch.
        val t = target ?: return
        // Debounce before prefetching.
        delay(model.CW_STREAM_PREFETCH_DEBOUNCE_MS)
        // Settings are read after the delay, so the cap in use is the one current when the
        // prefetch starts.
        val eagerReadyCapMs = model.playerSettingsDataStore.playerSettings.first().eagerReadyCapMs()
        StreamPrefetchCache.prefetch(
            model.streamRepository,
            t.type,
            t.videoId,
            t.season,
            t.episode,
            "cw",
            true,
            eagerReadyCapMs,
            // Ranks the fetched streams for this target and pre-resolves the selection.
            { streams ->
                model.prefetchSelectionSupplier.rankAndPreResolve(streams, t.contentId, t.season, t.episode)
            },
        )
    }
}
