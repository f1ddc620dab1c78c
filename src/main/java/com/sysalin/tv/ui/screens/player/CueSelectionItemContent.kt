/*
 * Draws one row of a lazy list of subtitle cues, chosen by index. It gives that row a click
 * callback bound to its own cue.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

internal class CueSelectionItemContent(
    private val items: List<SubtitleSyncCue>,
    private val nearestCueIndex: Int,
    private val nearestCueFocusRequester: FocusRequester,
    private val onCueSelected: (SubtitleSyncCue) -> Unit
) {
    // Only the row at nearestCueIndex gets the focus requester.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must fall within items, or this lookup throws.
        val cue = items[index]
        val isNearest = index == nearestCueIndex
        // Keyed on the handler and the cue, so the same callback object is kept across
        // recompositions until either one changes, which gives CueRow a stable onClick.
        val onClick = remember(onCueSelected, cue) {
            CueSelectionCallback(onCueSelected, cue)
        }
        CueRow(
            cue = cue,
            height = CUE_ROW_HEIGHT,
            focusRequester = if (isNearest) nearestCueFocusRequester else null,
            onClick = onClick
        )
    }
}
