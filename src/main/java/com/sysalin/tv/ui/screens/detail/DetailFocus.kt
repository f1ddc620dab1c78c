package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/** Where focus goes back to when the details screen returns. */
internal enum class RestoreTarget { EPISODE, CAST_MEMBER, MORE_LIKE_THIS }

/**
 * Waits [frames] frames, so a node composed just now is attached, then asks [focusRequester] for
 * focus; false when it has no node to focus.
 */
suspend fun requestFocusAfterFrames(focusRequester: FocusRequester, frames: Int = 2): Boolean {
    repeat(frames) { withFrameNanos { } }
    return runCatching { focusRequester.requestFocus() }.getOrDefault(false)
}
