/*
 * Focus listener that sets the shared focus zone to NAV when its node gains focus, and writes
 * nothing when focus is lost.
 */
package com.sysalin.tv.aioplay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class NavFocusHandler(
    private val focusZone: MutableState<AioPlayHomeFocusZone>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) focusZone.value = AioPlayHomeFocusZone.NAV
    }
}
