package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Width and height of each card kind. */
data class SysalinCardSizes(
    val posterWidth: Dp,
    val posterHeight: Dp,
    val compactWidth: Dp,
    val compactHeight: Dp,
    val continueWatchingWidth: Dp,
    val continueWatchingHeight: Dp,
    val episodeWidth: Dp,
    val episodeHeight: Dp,
)
