package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** One shape serves the card, header, detail, list and modal panel spacings. */
data class SysalinPanelSpacing(
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val contentGap: Dp,
    val textGap: Dp,
)
