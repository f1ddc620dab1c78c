package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/**
 * The spacing scale from none to overscan, plus the spacing of screens, rails and panels.
 */
data class SysalinSpacingTokens(
    val none: Dp,
    val hairline: Dp,
    val xxs: Dp,
    val xs: Dp,
    val sm: Dp,
    val md: Dp,
    val lg: Dp,
    val xl: Dp,
    val xxl: Dp,
    val xxxl: Dp,
    val overscan: Dp,
    val screen: SysalinScreenSpacing,
    val rail: SysalinRailSpacing,
    val card: SysalinPanelSpacing,
    val header: SysalinPanelSpacing,
    val detail: SysalinPanelSpacing,
    val list: SysalinPanelSpacing,
    val modal: SysalinPanelSpacing,
)
