package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Widths of the sidebar in each state, and the sizes of its logo and items. */
data class SysalinSidebarComponentTokens(
    val collapsedWidth: Dp,
    val expandedWidth: Dp,
    val transientVisibleWidth: Dp,
    val transientActiveWidth: Dp,
    val itemHorizontalPadding: Dp,
    val logoWidth: Dp,
    val logoHeight: Dp,
    val iconSize: Dp,
    val iconContainerSize: Dp,
    val itemSpacing: Dp,
)
