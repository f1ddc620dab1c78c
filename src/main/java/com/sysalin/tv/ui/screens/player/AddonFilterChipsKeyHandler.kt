/*
 * Turns D-pad key-down events in a row of addon filter chips into focus moves, and returns true
 * when it consumes an event. Held-key repeats are paced by a timestamp kept in the AtomicLong, and
 * Up goes to an optional callback. Left and Right become index steps whose direction flips under
 * RTL, and each step is passed to moveFocusTo along with the names, requesters and shared state.
 */
package com.sysalin.tv.ui.screens.player

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState fields and the AtomicLong are read on each event, so every decision uses the
 * caller's current values.
 */
private class AddonFilterChipsKeyHandler(
    private val lastKeyRepeatDispatchRef: AtomicLong,
    private val onUpKey: (() -> Unit)?,
    private val hasRefresh: Boolean,
    private val orderedNames: List<String>,
    private val isRtl: Boolean,
    private val focusedChipIndex: MutableState<Int>,
    private val scope: CoroutineScope,
    private val onAddonSelected: (String) -> Unit,
    private val refreshHasFocus: MutableState<Boolean>,
    private val focusRequesters: List<FocusRequester>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Key-up and other actions return false, so each press acts once, on its down event.
        if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) return false
        // Throttle held-key repeats so focus does not race ahead
        if (nativeEvent.repeatCount > 0) {
            val now = SystemClock.uptimeMillis()
            val last = lastKeyRepeatDispatchRef.get()
            // A repeat that comes within 112 ms of the last dispatched repeat is swallowed without
            // moving focus. For example, repeats at 50 and 120 ms after a dispatch act only at 120
            // ms, which then becomes the new reference.
            if (now - last < 112L) return true
            lastKeyRepeatDispatchRef.set(now)
        }
        // UP key -> call onUpKey callback
        if (event.key == Key.DirectionUp && onUpKey != null) {
            // Up is consumed only when a callback exists; otherwise it reaches the when below and
            // returns false.
            onUpKey()
            return true
        }
        // The refresh chip, when present, adds one slot: three names plus refresh give chipCount
        // 4.
        val chipCount = if (hasRefresh) orderedNames.size + 1 else orderedNames.size
        // The stored index is clamped to 0 through chipCount inclusive, so with chipCount 4 a
        // stored 7 becomes 4 and -1 becomes 0.
        val currentIndex = focusedChipIndex.value.coerceIn(0, chipCount)
        return when (event.key) {
            Key.DirectionLeft -> {
                if (isRtl) {
                    // In RTL, Left arrow = next chip (increment index)
                    if (currentIndex < chipCount) {
                        moveFocusTo(
                            hasRefresh = hasRefresh,
                            scope = scope,
                            orderedNames = orderedNames,
                            onAddonSelected = onAddonSelected,
                            focusedChipIndex = focusedChipIndex,
                            refreshHasFocus = refreshHasFocus,
                            focusRequesters = focusRequesters,
                            nextIndex = currentIndex + 1
                        )
                    }
                } else {
                    // In LTR, Left arrow = go left (decrement index)
                    if (currentIndex > 0) {
                        moveFocusTo(
                            hasRefresh = hasRefresh,
                            scope = scope,
                            orderedNames = orderedNames,
                            onAddonSelected = onAddonSelected,
                            focusedChipIndex = focusedChipIndex,
                            refreshHasFocus = refreshHasFocus,
                            focusRequesters = focusRequesters,
                            nextIndex = currentIndex - 1
                        )
                    }
                }
                // Left is consumed even at the row's edge, where no move happens, so the event is
                // not passed on.
                true
            }
            Key.DirectionRight -> {
                if (isRtl) {
                    // In RTL, Right arrow = previous chip (decrement index)
                    if (currentIndex > 0) {
                        moveFocusTo(
                            hasRefresh = hasRefresh,
                            scope = scope,
                            orderedNames = orderedNames,
                            onAddonSelected = onAddonSelected,
                            focusedChipIndex = focusedChipIndex,
                            refreshHasFocus = refreshHasFocus,
                            focusRequesters = focusRequesters,
                            nextIndex = currentIndex - 1
                        )
                    }
                } else {
                    // In LTR, Right arrow = go right (increment index)
                    if (currentIndex < chipCount) {
                        moveFocusTo(
                            hasRefresh = hasRefresh,
                            scope = scope,
                            orderedNames = orderedNames,
                            onAddonSelected = onAddonSelected,
                            focusedChipIndex = focusedChipIndex,
                            refreshHasFocus = refreshHasFocus,
                            focusRequesters = focusRequesters,
                            nextIndex = currentIndex + 1
                        )
                    }
                }
                // Keys other than Left and Right return false below, which leaves them unhandled
                // here.
                true
            }
            else -> false
        }
    }
}
