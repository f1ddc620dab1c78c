/*
 * Handles a Compose key event for one configurable key code. On press it calls onMoveLeft and
 * returns true to consume the event; other key codes return false and pass on.
 */
package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.KeyEvent

internal class SubtitleStyleRailMoveLeftHandler(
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
            
                        // Consuming the release keeps it from other handlers. Any action other
                        // than down or up falls through to false.
                        event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_UP -> true
                        else -> false
                    }
    }
}
