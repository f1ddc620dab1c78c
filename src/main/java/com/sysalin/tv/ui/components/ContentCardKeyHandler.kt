/*
 * Handles key events for a content card. On key down it bumps a shared nonce while the card is
 * focused and backdrop expansion is on. The menu key fires the long-press action at once. Select
 * keys go through LongPressKeyTracker. The longPressTriggered state is set when the action fires
 * and cleared by the release that follows, and this handler consumes that release.
 */
package com.sysalin.tv.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.sysalin.tv.ui.util.LongPressKeyTracker

internal class ContentCardKeyHandler(
    private val focusedPosterBackdropExpandEnabled: Boolean,
    private val onLongPress: (() -> Unit)?,
    private val longPressKeyTracker: LongPressKeyTracker,
    private val isFocused: MutableState<Boolean>,
    private val interactionNonce: MutableIntState,
    private val longPressTriggered: MutableState<Boolean>,
) {
    /**
     * Compose entry point: it unwraps the platform event so both call styles run through
     * onKeyEvent.
     */
    operator fun invoke(event: KeyEvent): Boolean {
        return onKeyEvent(event.nativeKeyEvent)
    }

    fun onKeyEvent(keyEvent: android.view.KeyEvent): Boolean {
        if (keyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
            // Each qualifying key-down gives the nonce a new value, so anything observing it sees
            // activity; nothing changes when the card is unfocused or expansion is disabled.
            if (focusedPosterBackdropExpandEnabled && isFocused.value && shouldResetBackdropTimer(keyEvent)) {
                interactionNonce.intValue += 1
            }
            // The menu key opens the long-press action right away
            if (onLongPress != null && keyEvent.keyCode == MENU_KEY_CODE) {
                // The flag is set before the callback so the matching ACTION_UP is swallowed
                // further down.
                longPressTriggered.value = true
                onLongPress.invoke()
                return true
            }
        }
        // The tracker only runs when a long-press action exists; without one, every event falls
        // through to the release check and then returns false.
        if (onLongPress != null) {
            val handled = longPressKeyTracker.handle(
                keyEvent,
                ::isSelectKey,
                {
                    longPressTriggered.value = true
                    onLongPress()
                }
            )
            if (handled) {
                // A handled release ends the press, so the flag is cleared here rather than
                // lingering into a later event.
                if (keyEvent.action == android.view.KeyEvent.ACTION_UP) {
                    longPressTriggered.value = false
                }
                return true
            }
        }
        // Swallow the key release that follows a triggered long press
        if (keyEvent.action == android.view.KeyEvent.ACTION_UP &&
            longPressTriggered.value &&
            (isSelectKey(keyEvent.keyCode) || keyEvent.keyCode == MENU_KEY_CODE)
        ) {
            // Clearing the flag means only the single release after the trigger is consumed, not
            // later presses.
            longPressTriggered.value = false
            return true
        }
        // Returning false lets unhandled keys reach other handlers.
        return false
    }

    private companion object {
        const val MENU_KEY_CODE = android.view.KeyEvent.KEYCODE_MENU
    }
}
