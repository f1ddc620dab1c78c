package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** A card's size, corner, padding and border, and its scale while focused. */
data class SysalinCardComponentTokens(
    val width: Dp,
    val height: Dp,
    val corner: Dp,
    val contentPadding: Dp,
    val borderWidth: Dp,
    val focusScale: Float,
)
