package com.sysalin.tv.ui.util

import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Tells a long press of a select key from a click. The first press passes through (so the
 * clickable underneath still sees it); once the key has been held for [longPressTimeoutMs] the
 * long-press action runs once and the rest of that press, its repeats and its release, is consumed,
 * so it does not also click. Only a press that started while this tracker watched counts.
 */
class LongPressKeyTracker(
    private val longPressTimeoutMs: Long = ViewConfiguration.getLongPressTimeout().toLong()
) {
    private var pressedKeyCode: Int? = null
    private var triggered = false

    /** Returns true when [event] belongs to a long press and must not reach other handlers. */
    fun handle(event: KeyEvent, isSelectKey: (Int) -> Boolean, onLongPress: () -> Unit): Boolean {
        if (!isSelectKey(event.keyCode)) return false
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                if (event.repeatCount == 0) {
                    pressedKeyCode = event.keyCode
                    triggered = false
                    return false
                }
                if (pressedKeyCode != event.keyCode) return false
                if (triggered) return true
                if (event.isLongPress || event.eventTime - event.downTime >= longPressTimeoutMs) {
                    triggered = true
                    onLongPress()
                    return true
                }
                return false
            }
            KeyEvent.ACTION_UP -> {
                val wasLongPress = triggered && pressedKeyCode == event.keyCode
                if (pressedKeyCode == event.keyCode) {
                    pressedKeyCode = null
                    triggered = false
                }
                return wasLongPress
            }
            else -> return false
        }
    }
}

/**
 * Remembered so one tracker survives recompositions; each call site has its own.
 */
@Composable
fun rememberLongPressKeyTracker(): LongPressKeyTracker = remember { LongPressKeyTracker() }
