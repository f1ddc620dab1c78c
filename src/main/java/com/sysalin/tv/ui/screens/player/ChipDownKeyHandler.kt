/*
 * Moves focus from the current context to the chip that matches the selected addon filter when
 * D-pad Down is pressed. Only the ACTION_DOWN of Down is consumed; all other events return false.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private class ChipDownKeyHandler(
    private val uiState: PlayerUiState,
    private val orderedAddonNames: List<String>,
    private val chipFocusRequesters: List<FocusRequester>,
    private val scope: CoroutineScope,
    private val userMovedFromFirstResult: MutableState<Boolean>,
    private val focusJob: MutableState<Job?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN || event.key != Key.DirectionDown) {
            return false
        }

        // The chip index is the addon position plus 2, and the null filter maps to 1. With addons
        // [A, B], filter "B" gives 3. An unknown filter gives indexOf -1 plus 2, which is 1.
        val targetIndex = if (uiState.episodeSelectedAddonFilter == null) 1
        else (orderedAddonNames.indexOf(uiState.episodeSelectedAddonFilter) + 2).coerceAtLeast(1)
        requestChipFocus(
            chipFocusRequesters,
            scope,
            userMovedFromFirstResult,
            focusJob,
            targetIndex,
        )
        return true
    }
}
