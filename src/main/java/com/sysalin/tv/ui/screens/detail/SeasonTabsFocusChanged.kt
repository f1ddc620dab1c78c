/*
 * Handles focus changes for one season tab. It always records whether the tab is focused. When an
 * unselected tab gains focus and switching is not suppressed, it stores that tab's season as
 * pending.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SeasonTabsFocusChanged(
    private val isSelected: Boolean,
    private val season: Int,
    private val focusedState: MutableState<Boolean>,
    private val suppressFocusSwitchState: MutableState<Boolean>,
    private val pendingSeasonState: MutableState<Int?>
) : (FocusState) -> Unit {
    override operator fun invoke(it: FocusState) {
        val focused = it.isFocused
        focusedState.value = focused
        if (focused && !isSelected && !suppressFocusSwitchState.value) {
            pendingSeasonState.value = season
        }
    }
}
