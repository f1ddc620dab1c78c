/*
 * Opens the legacy drawer when the key toward the sidebar is pressed and focus cannot travel any
 * further that way. It acts only on KeyDown, only when showSidebar is true and only while the
 * drawer is Closed. Opening also raises a shared flag asking for focus to be placed in the
 * sidebar.
 */
package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

internal class LegacySidebarFocusKeyHandler(
    private val isRtl: Boolean,
    private val showSidebar: Boolean,
    private val drawerState: DrawerState,
    private val focusManager: FocusManager,
    private val pendingSidebarFocusRequestDelegate: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // The open key is the mirror of the close key in LegacyDrawerCloseKeyHandler: Left in
        // left-to-right layouts, Right in RTL.
        val keyOpen = if (isRtl) Key.DirectionRight else Key.DirectionLeft
        if (showSidebar && drawerState.currentValue == DrawerValue.Closed &&
            keyEvent.type == KeyEventType.KeyDown
        ) {
            if (keyEvent.key == keyOpen) {
                // Open the drawer only when focus cannot move further towards it
                val moved = focusManager.moveFocus(if (isRtl) FocusDirection.Right else FocusDirection.Left)
                // A false result from moveFocus means focus is already at the edge nearest the
                // sidebar. Only then is the focus flag raised and the drawer opened.
                if (!moved) {
                    pendingSidebarFocusRequestDelegate.value = true
                    drawerState.setValue(DrawerValue.Open)
                }
                // The open key is consumed whether focus moved or the drawer opened, so no later
                // handler acts on the same press.
                return true
            }
        }
        return false
    }
}
