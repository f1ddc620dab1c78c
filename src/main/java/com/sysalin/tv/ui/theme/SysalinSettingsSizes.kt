package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sizes of the settings sidebar, rows, content column and logo. */
data class SysalinSettingsSizes(
    val sidebarWidth: Dp,
    val rowHeight: Dp,
    val contentWidth: Dp,
    val logoWidth: Dp,
)
