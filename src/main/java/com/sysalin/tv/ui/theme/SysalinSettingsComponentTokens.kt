package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Row paddings and spacings of the settings screens. */
data class SysalinSettingsComponentTokens(
    val rowVerticalPadding: Dp,
    val submenuRowVerticalPadding: Dp,
    val labelHeight: Dp,
    val sectionSpacing: Dp,
    val railToContentSpacing: Dp,
)
