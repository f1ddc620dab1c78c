package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Icon size tokens, from extra small to extra large. */
data class SysalinIconSizes(
    val xs: Dp,
    val sm: Dp,
    val md: Dp,
    val lg: Dp,
    val xl: Dp,
)
