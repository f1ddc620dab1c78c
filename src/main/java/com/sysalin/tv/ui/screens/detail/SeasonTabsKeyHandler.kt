/*
 * Handles keys on a season tab and opens the season options on a menu-key press or a long press of
 * a select key. Both paths set longPressTriggered. The key release that follows is then consumed
 * and the flag cleared, so the release after the options open is not passed on. Any other event
 * returns false and is left for other handlers.
 */
package com.sysalin.tv.ui.screens.detail

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.sysalin.tv.ui.components.isSelectKey

import com.sysalin.tv.ui.util.LongPressKeyTracker

class SeasonTabsKeyHandler(
    private val onSeasonLongPress: (Int) -> Unit,
    private val season: Int,
    private val longPressKeyTracker: LongPressKeyTracker,
    private val longPressTriggered: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override operator fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent

        // The menu key opens the season options right away
        if (nativeEvent.action == NativeKeyEvent.ACTION_DOWN &&
            nativeEvent.keyCode == NativeKeyEvent.KEYCODE_MENU
        ) {
            longPressTriggered.value = true
            onSeasonLongPress(season)
            return true
        }

        // The tracker decides what counts as a long press and runs the block when one fires. If it
        // reports the event as handled, a key-up also clears the flag.
        val handled = longPressKeyTracker.handle(
            nativeEvent,
            ::isSelectKey
        ) {
            longPressTriggered.value = true
            onSeasonLongPress(season)
        }
        if (handled) {
            if (nativeEvent.action == NativeKeyEvent.ACTION_UP) {
                longPressTriggered.value = false
            }
            return true
        }

        // This catches the release of a menu or select key whose press already opened the options
        // but which the tracker did not claim, such as the menu key handled above.
        if (nativeEvent.action == NativeKeyEvent.ACTION_UP &&
            longPressTriggered.value &&
            (isSelectKey(nativeEvent.keyCode) || nativeEvent.keyCode == NativeKeyEvent.KEYCODE_MENU)
        ) {
            longPressTriggered.value = false
            return true
        }

        return false
    }
}
