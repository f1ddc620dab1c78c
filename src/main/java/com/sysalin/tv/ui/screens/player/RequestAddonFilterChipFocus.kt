package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

// Waits one frame so the chips are laid out, then focuses the current chip if it exists
internal suspend fun requestAddonFilterChipFocus(
    focusRequesters: List<FocusRequester>,
    focusedChipIndex: MutableState<Int>
) {
    withFrameNanos { }
    // An index outside the requesters list, such as -1, requests nothing.
    focusRequesters.getOrNull(focusedChipIndex.value)?.requestFocus()
}
