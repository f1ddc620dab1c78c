/*
 * Slows D-pad hold-repeat in Compose by intercepting key events before children see them. A first
 * press or a release resets that direction's gate and passes the event on. A repeat is accepted
 * only once the gate's interval has passed. An accepted repeat moves focus manually; a refused one
 * is consumed and dropped.
 */
package com.sysalin.tv.ui.util

import android.os.SystemClock
import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager

/**
 * When true, left and right repeats use the fast interval instead of horizontalGateMs.
 */
val LocalFastHorizontalNavigationEnabled = compositionLocalOf { false }

/**
 * Shared D-pad hold-repeat gate.
 */
fun Modifier.dpadRepeatThrottle(
    horizontalGateMs: Long = DpadNavigationTiming.STANDARD_HORIZONTAL_REPEAT_MS,
    verticalGateMs: Long = DpadNavigationTiming.VERTICAL_REPEAT_MS
): Modifier = composed {
    val focusManager = LocalFocusManager.current
    val fastHorizontalNavigationEnabled = LocalFastHorizontalNavigationEnabled.current
    // Remembered across recompositions, so timing state survives while the handler is rebuilt on
    // parameter changes.
    val lastRepeatGate = remember { DirectionalRepeatGate() }
    val onKeyEvent: (KeyEvent) -> Boolean = remember(
        lastRepeatGate,
        horizontalGateMs,
        verticalGateMs,
        fastHorizontalNavigationEnabled,
        focusManager
    ) {
        handler@{ keyEvent: KeyEvent ->
            val nativeEvent = keyEvent.nativeKeyEvent
            val keyCode = nativeEvent.keyCode
            // The index chooses the gate slot; -1 marks a key this modifier ignores.
            val gateIndex = when (keyCode) {
                NativeKeyEvent.KEYCODE_DPAD_UP -> 1
                NativeKeyEvent.KEYCODE_DPAD_DOWN -> 0
                NativeKeyEvent.KEYCODE_DPAD_LEFT -> 2
                NativeKeyEvent.KEYCODE_DPAD_RIGHT -> 3
                else -> -1
            }

            // Clearing the slot here makes the first repeat of every new hold pass.
            if (gateIndex >= 0 && (nativeEvent.action == NativeKeyEvent.ACTION_UP ||
                    (nativeEvent.action == NativeKeyEvent.ACTION_DOWN && nativeEvent.repeatCount == 0))
            ) {
                lastRepeatGate.reset(gateIndex)
                return@handler false
            }

            if (nativeEvent.action == NativeKeyEvent.ACTION_DOWN &&
                nativeEvent.repeatCount > 0 &&
                gateIndex >= 0
            ) {
                val gateMs = when (keyCode) {
                    NativeKeyEvent.KEYCODE_DPAD_DOWN,
                    NativeKeyEvent.KEYCODE_DPAD_UP -> verticalGateMs
                    else -> if (fastHorizontalNavigationEnabled) {
                        DpadNavigationTiming.FAST_HORIZONTAL_REPEAT_MS
                    } else {
                        horizontalGateMs
                    }
                }

                val now = SystemClock.uptimeMillis()
                // With a 64 ms gate and repeats at 0, 50 and 100 ms, the repeats at 0 and 100 are
                // accepted and the one at 50 is swallowed.
                if (!lastRepeatGate.tryAcquire(gateIndex, now, gateMs)) {
                    return@handler true
                }

                val direction = when (keyCode) {
                    NativeKeyEvent.KEYCODE_DPAD_UP -> FocusDirection.Up
                    NativeKeyEvent.KEYCODE_DPAD_DOWN -> FocusDirection.Down
                    NativeKeyEvent.KEYCODE_DPAD_LEFT -> FocusDirection.Left
                    NativeKeyEvent.KEYCODE_DPAD_RIGHT -> FocusDirection.Right
                    else -> null
                }
                if (direction != null) {
                    // Focus is moved here because the accepted event is consumed below and never
                    // reaches normal focus handling.
                    focusManager.moveFocus(direction)
                }
                true
            } else {
                // Non-D-pad keys reach here and pass through.
                false
            }
        }
    }

    onPreviewKeyEvent(onKeyEvent)
}
