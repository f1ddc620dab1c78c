/*
 * Reads the platform event behind a Compose KeyEvent, so a key-up of the same key and every other
 * key yield false.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.input.key.KeyEvent

// Matches a DPAD center key-down event
internal object StreamRegexKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN
    }
}
