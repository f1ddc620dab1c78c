/*
 * Recognizes a D-pad center key press in Compose key handling.
 */
package com.sysalin.tv.ui.screens.settings

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.KeyEvent

/**
 * Key-up events of that key yield false.
 */
internal val EnterKeyDownFilter = { ev: KeyEvent ->
    ev.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER &&
        ev.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN
}
