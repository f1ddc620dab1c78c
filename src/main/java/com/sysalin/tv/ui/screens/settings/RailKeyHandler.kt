/*
 * Builds a rail key listener that turns detail autofocus back on when the key pointing away from
 * the rail goes down.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun railKeyHandler(
    isRtl: Boolean,
    allowDetailAutofocus: MutableState<Boolean>,
): (KeyEvent) -> Boolean {
    return { event ->
        val horizontalExitKey = if (isRtl) Key.DirectionLeft else Key.DirectionRight
        if (
            event.type == KeyEventType.KeyDown &&
            event.key == horizontalExitKey
        ) {
            allowDetailAutofocus.value = true
        }
        // The event is never consumed, so normal focus traversal still handles the key.
        false
    }
}
