package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Button heights and the minimum button width. */
data class SysalinButtonSizes(
    val compactHeight: Dp,
    val height: Dp,
    val largeHeight: Dp,
    val minWidth: Dp,
)
