package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/**
 * Screen paddings and spacings, then the hero's share of the screen. SysalinLayout passes these
 * by position, so the order matters.
 */
data class SysalinLayoutTokens(
    val screenHorizontalPadding: Dp,
    val screenVerticalPadding: Dp,
    val sectionSpacing: Dp,
    val itemSpacing: Dp,
    val topBarHeight: Dp,
    val heroHeightFraction: Float,
    val heroWidthFraction: Float,
    val backdropWidthFraction: Float,
)
