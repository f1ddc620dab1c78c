package com.sysalin.tv.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The ring drawn around a focused element, in the theme's focus ring colour.
 */
@Immutable
class SysalinFocusRing(private val color: Color) {
    fun border(width: Dp): BorderStroke = BorderStroke(width, color)
}
