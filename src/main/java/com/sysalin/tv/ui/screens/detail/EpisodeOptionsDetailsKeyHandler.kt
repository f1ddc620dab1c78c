/*
 * Scrolls an episode-details pane 260 pixels per Up or Down press, animating on the given scope;
 * it consumes a key only when the pane can still move that way, so presses at either end pass on
 * to other handlers.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EpisodeOptionsDetailsKeyHandler(
    private val detailsScrollState: ScrollState,
    private val coroutineScope: CoroutineScope,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events are never consumed, even for arrow keys.
        if (event.type != KeyEventType.KeyDown) return false

        return when {
            event.key == Key.DirectionDown && detailsScrollState.value < detailsScrollState.maxValue -> {
                coroutineScope.launch {
                    // Clamped to maxValue: at value 900 with maxValue 1000 the target is 1000, not
                    // 1160.
                    val target = (detailsScrollState.value + 260).coerceAtMost(detailsScrollState.maxValue)
                    detailsScrollState.animateScrollTo(target)
                }
                true
            }
            event.key == Key.DirectionUp && detailsScrollState.value > 0 -> {
                coroutineScope.launch {
                    val target = (detailsScrollState.value - 260).coerceAtLeast(0)
                    detailsScrollState.animateScrollTo(target)
                }
                true
            }
            else -> false
        }
    }
}
