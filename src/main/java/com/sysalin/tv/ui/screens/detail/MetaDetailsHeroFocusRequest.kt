/*
 * Puts first focus on the hero play button, and skips this when focus was already placed, a
 * restore is pending or a trailer is playing.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestHeroFocusWhenReady(
    isTrailerPlaying: Boolean,
    initialHeroFocusRequested: MutableState<Boolean>,
    pendingRestoreType: RestoreTarget?,
    pendingRestoreEpisodeId: String?,
    heroPlayFocusRequester: FocusRequester
) {
    if (
        initialHeroFocusRequested.value ||
        pendingRestoreType != null ||
        pendingRestoreEpisodeId != null ||
        isTrailerPlaying
    ) return

    // Retry a few times until the hero play button reports that it took focus.
    repeat(3) {
        // This function only reads the flag, so whatever confirms focus must set it, or all three
        // attempts run.
        if (!initialHeroFocusRequested.value) {
            requestFocusAfterFrames(heroPlayFocusRequester)
            delay(80)
        }
    }
}
