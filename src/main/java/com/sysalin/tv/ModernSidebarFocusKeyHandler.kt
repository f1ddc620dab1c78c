/*
 * Handles keys while the modern sidebar is collapsed, acting only on KeyDown and only when
 * showSidebar is true. Down and Up switch the floating pill between icon-only and full form. The
 * key toward the sidebar expands the sidebar, but only when focus is already at that edge.
 * Expanding sets three shared flags together.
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

internal class ModernSidebarFocusKeyHandler(
    private val showSidebar: Boolean,
    private val keepFloatingPillExpanded: Boolean,
    private val isRtl: Boolean,
    private val focusManager: FocusManager,
    private val isSidebarExpandedDelegate: MutableState<Boolean>,
    private val isFloatingPillIconOnlyDelegate: MutableState<Boolean>,
    private val sidebarCollapsePendingDelegate: MutableState<Boolean>,
    private val pendingSidebarFocusRequestDelegate: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val keyOpen = if (isRtl) Key.DirectionRight else Key.DirectionLeft
        if (showSidebar && !isSidebarExpandedDelegate.value && keyEvent.type == KeyEventType.KeyDown) {
            // When keepFloatingPillExpanded is true, the icon-only flag is never changed here.
            // Down sets it and Up clears it. Neither key is consumed, so focus still moves.
            if (!keepFloatingPillExpanded) {
                if (keyEvent.key == Key.DirectionDown) {
                    isFloatingPillIconOnlyDelegate.value = true
                } else if (keyEvent.key == Key.DirectionUp) {
                    isFloatingPillIconOnlyDelegate.value = false
                }
            }
            // Of all the keys, only the open key can return true from this handler.
            if (keyEvent.key == keyOpen) {
                // Expand the sidebar only when focus cannot move further towards it
                val moved = focusManager.moveFocus(if (isRtl) FocusDirection.Right else FocusDirection.Left)
                if (!moved) {
                    isSidebarExpandedDelegate.value = true
                    // Expanding clears any collapse that ModernSidebarCollapseKeyHandler left
                    // pending.
                    sidebarCollapsePendingDelegate.value = false
                    pendingSidebarFocusRequestDelegate.value = true
                }
                // The open key is consumed even when focus moved instead of the sidebar expanding.
                return true
            }
        }
        return false
    }
}
