package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sizes of the shared components, by component. */
data class SysalinComponentTokens(
    val continueWatchingCard: SysalinCardComponentTokens,
    val continueWatchingWideCard: SysalinCardComponentTokens,
    val heroWideCard: SysalinCardComponentTokens,
    val collectionTileCard: SysalinCardComponentTokens,
    val posterCard: SysalinCardComponentTokens,
    val row: SysalinRowComponentTokens,
    val sidebar: SysalinSidebarComponentTokens,
    val dialog: SysalinDialogComponentTokens,
    val alertDialog: SysalinDialogComponentTokens,
    val settings: SysalinSettingsComponentTokens,
    val player: SysalinPlayerComponentTokens,
    val heroTextWidthFraction: Dp,
    val continueWatchingRowHeight: Dp,
    val collectionRowHeight: Dp,
    val rowBottomPadding: Dp,
)
