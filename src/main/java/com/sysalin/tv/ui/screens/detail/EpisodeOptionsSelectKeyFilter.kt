/*
 * Swallows select keys until a fresh, non-repeat press sets the shared flag; this code never
 * clears it, and other keys always pass through.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.sysalin.tv.ui.components.isSelectKey

internal class EpisodeOptionsSelectKeyFilter(
    private val acceptsSelectKeyDelegate: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        if (isSelectKey(nativeEvent.keyCode)) {
            // A held key's repeats, with repeatCount above zero, never set the flag.
            if (nativeEvent.action == android.view.KeyEvent.ACTION_DOWN && nativeEvent.repeatCount == 0) {
                acceptsSelectKeyDelegate.value = true
            }
            // Swallow select keys until a fresh press has been seen
            if (!acceptsSelectKeyDelegate.value) return true
        }
        return false
    }
}
