/*
 * Filters Compose key events by a configurable key code. A press runs onMoveLeft and is consumed,
 * while events for other codes return false so other handlers still see them.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.KeyEvent

internal class SubtitleStyleRailMoveLeftHandlerTwo(
    private val moveLeftKey: Int,
    private val onMoveLeft: () -> Unit
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
                    // Acts on key down and also consumes the matching key up
                    return when {
                        event.nativeKeyEvent.keyCode != moveLeftKey -> false
                        event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN -> {
                            onMoveLeft(); true
                        }
            
                        // The release is consumed with no action. Any other action for this key is
                        // left unconsumed.
                        event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_UP -> true
                        else -> false
                    }
    }
}
