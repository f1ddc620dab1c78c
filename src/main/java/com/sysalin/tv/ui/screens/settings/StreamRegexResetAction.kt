/*
 * Resets the regex text to the pattern fixed at construction and clears its error message.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class StreamRegexResetAction(
    private val pattern: String,
    private val regex: MutableState<String>,
    private val regexError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() { regex.value = pattern; regexError.value = null }
}
