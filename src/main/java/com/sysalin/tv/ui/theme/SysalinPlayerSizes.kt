package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sizes of the player's controls and panels. */
data class SysalinPlayerSizes(
    val controlButton: Dp,
    val playButton: Dp,
    val seekbarThumb: Dp,
    val audioPanelWidth: Dp,
    val numberPanelWidth: Dp,
)
