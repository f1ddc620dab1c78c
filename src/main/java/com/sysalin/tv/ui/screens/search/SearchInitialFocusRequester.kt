/*
 * Picks the initial focus target for the search screen, which is the voice requester when voice
 * search is available and the search field requester otherwise.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal class SearchInitialFocusRequester(
    private val voiceFocusRequester: FocusRequester,
    private val searchFocusRequester: FocusRequester,
    private val latestVoiceSearchAvailable: State<Boolean>
) {
    suspend fun requestInitialFocus() {
        // Wait two frames before requesting focus.
        repeat(2) { withFrameNanos { } }
        // Any exception from requestFocus is caught and dropped, so a requester that cannot take
        // focus does not crash the screen.
        runCatching {
            // The availability state is read after the frame wait, so its value at that moment
            // decides.
            if (latestVoiceSearchAvailable.value) {
                voiceFocusRequester.requestFocus()
            } else {
                searchFocusRequester.requestFocus()
            }
        }
    }
}
