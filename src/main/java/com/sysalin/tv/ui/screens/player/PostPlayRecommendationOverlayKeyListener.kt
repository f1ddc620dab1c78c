/*
 * Handles keys for the post-play overlay. On Back, it stops a playing trailer or otherwise calls
 * `onBack`, and it consumes Back while passing every other key on.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent

internal class PostPlayRecommendationOverlayKeyListener(
    private val state: PostPlayRecommendationUiState,
    private val onStopTrailer: () -> Unit,
    private val onBack: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeKey = event.nativeKeyEvent
        if (nativeKey.keyCode == NativeKeyEvent.KEYCODE_BACK && nativeKey.action == NativeKeyEvent.ACTION_UP) {
            if (state.isTrailerPlaying) {
                onStopTrailer()
            } else {
                onBack()
            }
            return true
        }
        // The Back press is consumed too, so other handlers never see half of a press that acts
        // only on release.
        if (nativeKey.keyCode == NativeKeyEvent.KEYCODE_BACK &&
            nativeKey.action == NativeKeyEvent.ACTION_DOWN
        ) {
            return true
        }
        return false
    }
}
