package com.sysalin.tv.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Focus color tokens.
 */
data class SysalinFocusColors(
    val ring: Color,
    val background: Color,
    val content: Color,
    val accent: Color,
    val scrim: Color,
)
