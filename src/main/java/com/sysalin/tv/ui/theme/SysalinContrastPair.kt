/*
 * Pairs a foreground color with the background it is drawn over.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.graphics.Color

data class SysalinContrastPair(
    val foreground: Color,
    val background: Color
)
