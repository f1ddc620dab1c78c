package com.sysalin.tv.ui.screens.player

import android.view.KeyEvent

/**
 * D-pad center, Enter and numpad Enter all count as confirm.
 */
internal fun isConfirmKey(keyCode: Int): Boolean {
    return keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
        keyCode == KeyEvent.KEYCODE_ENTER ||
        keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
}
