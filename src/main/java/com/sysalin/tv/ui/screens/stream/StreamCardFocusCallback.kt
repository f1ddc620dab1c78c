/*
 * Records in shared state whether the first stream card (index 0) has focus; focus changes on
 * other cards are ignored.
 */
package com.sysalin.tv.ui.screens.stream

import androidx.compose.runtime.MutableState

internal class StreamCardFocusCallback(private val index: Int, private val firstCardHasFocus: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (index == 0) firstCardHasFocus.value = focused
    }
}
