/*
 * Reads the focused tab, waits 140 ms, then selects it even if focus has since moved; returns at
 * once when none is focused.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun selectFocusedTabAfterDelay(
    selectFocusedTab: (SettingsCategory) -> Unit,
    focusedTabCategory: MutableState<SettingsCategory?>,
) {
    val focusedCategory = focusedTabCategory.value ?: return
    delay(140L)
    selectFocusedTab(focusedCategory)
}
