/*
 * While the modern sidebar is expanded, this handler holds focus at the sidebar's two vertical
 * ends. It turns the close-direction key into a collapse request rather than collapsing the
 * sidebar directly. It reads the shared focused index and writes two shared flags. Nothing is
 * handled while the sidebar is collapsed or on KeyUp.
 */
package com.sysalin.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ModernSidebarCollapseKeyHandler(
    private val sidebarTopBoundaryIndex: Int,
    private val drawerItems: List<DrawerItem>,
    private val isRtl: Boolean,
    private val isSidebarExpandedDelegate: MutableState<Boolean>,
    private val focusedDrawerIndexDelegate: MutableState<Int>,
    private val pendingContentFocusTransferDelegate: MutableState<Boolean>,
    private val sidebarCollapsePendingDelegate: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (isSidebarExpandedDelegate.value && keyEvent.type == KeyEventType.KeyDown) {
            when (keyEvent.key) {
                // Keep focus inside the sidebar at its top and bottom edges
                Key.DirectionUp -> {
                    // Example: with sidebarTopBoundaryIndex 0 and focus at index 0, Up is
                    // consumed. With focus at index 2, the handler falls through to return false
                    // and normal focus movement goes ahead.
                    if (focusedDrawerIndexDelegate.value == sidebarTopBoundaryIndex) return true
                }
                Key.DirectionDown -> {
                    // Example: with 5 drawerItems, lastIndex is 4, so Down is consumed only when
                    // the focused index is 4.
                    if (focusedDrawerIndexDelegate.value == drawerItems.lastIndex) return true
                }
                Key.DirectionRight, Key.DirectionLeft -> {
                    val keyClose = if (isRtl) Key.DirectionLeft else Key.DirectionRight
                    // Only the close direction is handled. The opposite horizontal key falls
                    // through and returns false.
                    if (keyEvent.key == keyClose) {
                        pendingContentFocusTransferDelegate.value = false
                        // The collapse is only marked as pending, and the pending content-focus
                        // transfer is cleared first.
                        sidebarCollapsePendingDelegate.value = true
                        return true
                    }
                }
            }
        }
        return false
    }
}
