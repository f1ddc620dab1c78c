/*
 * Focus listener that sets the shared focus zone to CONTENT when its node gains focus.
 */
package com.sysalin.tv.aioplay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ContentFocusHandler(
    private val focusZone: MutableState<AioPlayHomeFocusZone>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Losing focus writes nothing, so the zone stays as it was until another handler claims
        // it.
        if (focusState.isFocused) focusZone.value = AioPlayHomeFocusZone.CONTENT
    }
}
