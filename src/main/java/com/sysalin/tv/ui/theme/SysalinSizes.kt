/*
 * Holds one fixed set of dp sizes for the TV interface, grouped into icons, buttons, sidebar,
 * cards, avatars, player and settings, plus three loose sizes. It is built once, on first access,
 * and shared by every reader.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.dp

/**
 * As a Kotlin object, tokens is one shared instance, so editing a value here changes it for every
 * screen that reads it.
 */
object SysalinSizes {
    /**
     * Poster 126 by 189 dp is 2:3, and continue-watching 320 by 180 dp is 16:9. Top-level
     * controlButton and player.controlButton both hold 44 dp.
     */
    val tokens = SysalinSizeTokens(
        icons = SysalinIconSizes(
            xs = 14.dp,
            sm = 18.dp,
            md = 22.dp,
            lg = 28.dp,
            xl = 36.dp
        ),
        buttons = SysalinButtonSizes(
            compactHeight = 40.dp,
            height = 52.dp,
            largeHeight = 64.dp,
            minWidth = 96.dp
        ),
        sidebar = SysalinSidebarSizes(
            collapsedTouchWidth = 0.dp,
            collapsedWidth = 72.dp,
            expandedWidth = 184.dp,
            expandedCardWidth = 262.dp,
            menuItemWidth = 148.dp,
            menuItemHeight = 52.dp,
            menuIconBox = 34.dp
        ),
        cards = SysalinCardSizes(
            posterWidth = 126.dp,
            posterHeight = 189.dp,
            compactWidth = 112.dp,
            compactHeight = 168.dp,
            continueWatchingWidth = 320.dp,
            continueWatchingHeight = 180.dp,
            episodeWidth = 320.dp,
            episodeHeight = 207.dp
        ),
        avatars = SysalinAvatarSizes(
            small = 34.dp,
            medium = 48.dp,
            large = 82.dp,
            grid = 112.dp,
            cardAspectSize = 126.dp,
            cardWidth = 104.dp
        ),
        player = SysalinPlayerSizes(
            controlButton = 44.dp,
            playButton = 40.dp,
            seekbarThumb = 4.dp,
            audioPanelWidth = 360.dp,
            numberPanelWidth = 280.dp
        ),
        settings = SysalinSettingsSizes(
            sidebarWidth = 260.dp,
            rowHeight = 56.dp,
            contentWidth = 720.dp,
            logoWidth = 64.dp
        ),
        emptyCardWidth = 190.dp,
        controlButton = 44.dp,
        circleIcon = 48.dp
    )
}
