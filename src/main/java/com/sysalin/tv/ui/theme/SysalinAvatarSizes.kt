package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Avatar sizes, from small to the profile grid and card. */
data class SysalinAvatarSizes(
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val grid: Dp,
    val cardAspectSize: Dp,
    val cardWidth: Dp,
)
