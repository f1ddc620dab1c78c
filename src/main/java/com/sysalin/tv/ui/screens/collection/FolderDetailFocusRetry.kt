/*
 * Tries to move focus to the requester up to six times, waiting one frame after each failed
 * attempt, and then gives up without error.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

internal class FolderDetailFocusRetry(
    private val requester: FocusRequester
) {
    suspend fun retry() {
        repeat(6) {
            val requested = runCatching {
                requester.requestFocus()
                true
            }.getOrDefault(false)
            if (requested) return
            withFrameNanos { }
        }
    }
}
