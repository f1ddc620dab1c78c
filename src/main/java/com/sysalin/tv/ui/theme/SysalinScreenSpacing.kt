package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Spacing of a whole screen. */
data class SysalinScreenSpacing(
    val gutter: Dp,
    val itemGap: Dp,
    val sectionGap: Dp,
    val posterGap: Dp,
    val topBarClearance: Dp,
    val railPadding: Dp,
)
