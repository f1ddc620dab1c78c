/*
 * Builds a key listener for the key pointing back toward the rail: it first tries ordinary focus
 * movement that way, and when that fails it also turns off detail autofocus. Any key-down of that
 * key is consumed; every other event passes through.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun railMoveKeyHandler(
    isRtl: Boolean,
    focusManager: FocusManager,
    railFocusRequesters: Map<SettingsCategory, FocusRequester>,
    railContainerFocusRequester: FocusRequester,
    allowDetailAutofocus: MutableState<Boolean>,
    selectedCategory: State<SettingsCategory?>,
): (KeyEvent) -> Boolean {
    return { event ->
        val horizontalExitKey = if (isRtl) Key.DirectionRight else Key.DirectionLeft
        if (
            event.type == KeyEventType.KeyDown &&
            event.key == horizontalExitKey
        ) {
            val moved = focusManager.moveFocus(
                if (isRtl) FocusDirection.Right else FocusDirection.Left
            )
            // When focus can't move further, return it to the selected rail item or the rail itself
            if (!moved) {
                allowDetailAutofocus.value = false
                val active = selectedCategory.value
                // A null selection, a category without a requester, or a requestFocus that throws
                // all count as failure, so the container is tried next.
                val requestedSelected = railFocusRequesters[active]?.let { requester ->
                    runCatching { requester.requestFocus() }.isSuccess
                } ?: false
                if (!requestedSelected) {
                    runCatching { railContainerFocusRequester.requestFocus() }
                }
            }
            true
        } else {
            false
        }
    }
}
