package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sizes of the player's buttons, chips, panels and progress bar. */
data class SysalinPlayerComponentTokens(
    val buttonSize: Dp,
    val chipHeight: Dp,
    val panelMaxHeight: Dp,
    val panelWidthWide: Dp,
    val panelWidthCompact: Dp,
    val progressHeight: Dp,
)
