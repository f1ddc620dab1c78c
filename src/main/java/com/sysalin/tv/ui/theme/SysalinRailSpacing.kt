package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Spacing of a content rail. */
data class SysalinRailSpacing(
    val overscanStart: Dp,
    val itemGap: Dp,
    val sectionGap: Dp,
    val titleGap: Dp,
    val posterGap: Dp,
    val contentColumnOffset: Dp,
)
