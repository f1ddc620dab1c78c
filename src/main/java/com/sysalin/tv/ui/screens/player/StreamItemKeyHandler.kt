/*
 * A stream item's key handler that consumes only the Up key-down and hands it to onUpKey; every
 * other key and action returns false.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

private class StreamItemKeyHandler(
    private val onUpKey: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) return false

        return when (event.key) {
            Key.DirectionUp -> {
                onUpKey(); true
            }
            else -> false
        }
    }
}
