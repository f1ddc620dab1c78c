/*
 * Copies focus changes into the shared flag only for the card at index 0. Cards at other indices
 * are ignored.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.runtime.MutableState

internal class FirstCardFocusListener(
    private val index: Int,
    private val firstCardHasFocus: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        if (index == 0) firstCardHasFocus.value = hasFocus
    }
}
