/*
 * Handles keys while the legacy drawer is open. Each key-down adds one to a shared interaction
 * counter. The close-direction key closes the drawer, clears the pending content-focus flag and
 * consumes the event.
 */
package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

internal class LegacyDrawerCloseKeyHandler(
    private val isRtl: Boolean,
    private val drawerState: DrawerState,
    private val legacyDrawerInteractionVersionDelegate: MutableState<Int>,
    private val pendingContentFocusTransferDelegate: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Every key press counts as drawer interaction
        if (keyEvent.type == KeyEventType.KeyDown) {
            // Only KeyDown increments, so one press adds exactly 1 and its KeyUp adds nothing. The
            // increment runs before the close check, so the closing press is counted too.
            legacyDrawerInteractionVersionDelegate.value = legacyDrawerInteractionVersionDelegate.value + 1
        }
        // The close key points away from the drawer: Right when isRtl is false, Left when it is
        // true.
        val keyClose = if (isRtl) Key.DirectionLeft else Key.DirectionRight
        if (keyEvent.key == keyClose && keyEvent.type == KeyEventType.KeyDown) {
            drawerState.setValue(DrawerValue.Closed)
            // Closing also drops any pending request to move focus into the content.
            pendingContentFocusTransferDelegate.value = false
            return true
        }
        // Every other key, and every KeyUp, is left unconsumed for other handlers.
        return false
    }
}
