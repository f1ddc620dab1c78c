/*
 * A no-argument action that focuses the chip for the current addon filter, passed as the first
 * stream card's Up override.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ChipFocusAction(
    private val uiState: PlayerUiState,
    private val orderedAddonNames: List<String>,
    private val chipFocusRequesters: List<FocusRequester>,
    private val scope: CoroutineScope,
    private val userMovedFromFirstResult: MutableState<Boolean>,
    private val focusJob: MutableState<Job?>,
) : () -> Unit {
    override fun invoke() {
        // Uses the same mapping as ChipDownKeyHandler: null gives 1 and addon i gives i + 2.
        // Because indexOf is never below -1, the result is always at least 1.
        val targetIndex = if (uiState.episodeSelectedAddonFilter == null) 1
        else orderedAddonNames.indexOf(uiState.episodeSelectedAddonFilter) + 2
        requestChipFocus(chipFocusRequesters, scope, userMovedFromFirstResult, focusJob, targetIndex)
    }
}
