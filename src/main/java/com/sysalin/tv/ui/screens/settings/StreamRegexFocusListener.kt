/*
 * Copies each focus change into a shared Boolean state so composables reading it recompose.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class StreamRegexFocusListener(private val isFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) { isFocused.value = focusState.isFocused }
}
