/*
 * Handles D-pad key presses on the stream list. Held-key repeats are throttled through a shared
 * timestamp. Down reports navigation away from the first result. Left and Right step the addon
 * filter through a list that starts with the unfiltered option.
 */
package com.sysalin.tv.ui.screens.stream

import android.os.SystemClock

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import java.util.concurrent.atomic.AtomicLong

internal class StreamsListKeyHandler(private val lastKeyRepeatDispatchRef: AtomicLong, private val onUserNavigatedFromFirstResult: () -> Unit, private val orderedAddonNames: List<String>, private val selectedAddonFilter: String?, private val isRtl: Boolean, private val onAddonFilterSelected: (String?) -> Unit) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only key-down events are processed; key releases pass through unhandled.
        if (keyEvent.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return false

        // Minimum ms between processed repeat events.
        // 112 ms ≈ 9 events/s.
        // This adds latency only for held-key repeats.
        // After that minimum delay elapses, repeated left/right events can produce one filter move each.
        if (keyEvent.nativeKeyEvent.repeatCount > 0) {
            val now = SystemClock.uptimeMillis()
            val last = lastKeyRepeatDispatchRef.get()
            // A throttled repeat is consumed (true), so it neither moves the filter nor reaches
            // other handlers.
            if (now - last < 112L) {
                return true
            }
            lastKeyRepeatDispatchRef.set(now)
        }

        // Down still returns false here, so normal focus movement goes ahead.
        if (keyEvent.key == Key.DirectionDown) {
            onUserNavigatedFromFirstResult()
        }

        if (orderedAddonNames.isEmpty()) return false
        // Index 0 is null, meaning no filter; for example, addons [A, B] give [null, A, B], and
        // filter B is index 2.
        val options = listOf<String?>(null) + orderedAddonNames
        // An unknown filter gives -1: Right in LTR then selects null, and Left does nothing.
        val currentIndex = options.indexOf(selectedAddonFilter)
        return when (keyEvent.key) {
            Key.DirectionLeft -> {
                // LTR: left = previous. RTL: left = next.
                if (isRtl) { if (currentIndex < options.lastIndex) onAddonFilterSelected(options[currentIndex + 1]) }
                else { if (currentIndex > 0) onAddonFilterSelected(options[currentIndex - 1]) }
                // Consumed even at either end of the list, where no filter change happens.
                true
            }
            Key.DirectionRight -> {
                // LTR: right = next. RTL: right = previous.
                if (isRtl) { if (currentIndex > 0) onAddonFilterSelected(options[currentIndex - 1]) }
                else { if (currentIndex < options.lastIndex) onAddonFilterSelected(options[currentIndex + 1]) }
                true
            }
            else -> false
        }
    }
}
