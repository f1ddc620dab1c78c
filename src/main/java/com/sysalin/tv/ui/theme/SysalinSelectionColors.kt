/*
 * Holds five Compose colors in one immutable data class, so copy() can change any single color.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.graphics.Color

data class SysalinSelectionColors(
    val background: Color,
    val foreground: Color,
    val border: Color,
    val mutedBackground: Color,
    val mutedForeground: Color
)
