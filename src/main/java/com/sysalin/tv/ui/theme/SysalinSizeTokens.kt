package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.Dp

/** Sizes of icons, buttons, sidebar, cards, avatars, player and settings. */
data class SysalinSizeTokens(
    val icons: SysalinIconSizes,
    val buttons: SysalinButtonSizes,
    val sidebar: SysalinSidebarSizes,
    val cards: SysalinCardSizes,
    val avatars: SysalinAvatarSizes,
    val player: SysalinPlayerSizes,
    val settings: SysalinSettingsSizes,
    val emptyCardWidth: Dp,
    val controlButton: Dp,
    val circleIcon: Dp,
)
