package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sidebar widths and menu item sizes. */
data class SysalinSidebarSizes(
    val collapsedTouchWidth: Dp,
    val collapsedWidth: Dp,
    val expandedWidth: Dp,
    val expandedCardWidth: Dp,
    val menuItemWidth: Dp,
    val menuItemHeight: Dp,
    val menuIconBox: Dp,
)
