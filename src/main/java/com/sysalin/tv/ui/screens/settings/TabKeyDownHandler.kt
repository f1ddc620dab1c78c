/*
 * Builds a tab key listener: pressing Down selects the focused tab's category, if there is one,
 * and allows detail autofocus. It never consumes events, so focus still moves down as usual.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun tabKeyDownHandler(
    selectFocusedTab: (SettingsCategory) -> Unit,
    focusedTabCategory: MutableState<SettingsCategory?>,
    allowDetailAutofocus: MutableState<Boolean>,
): (KeyEvent) -> Boolean {
    return { event ->
        if (
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionDown
        ) {
            focusedTabCategory.value?.let { category ->
                selectFocusedTab(category)
            }
            // Set even when no tab category is focused.
            allowDetailAutofocus.value = true
        }
        false
    }
}
