/*
 * Holds one fixed set of sizes, spacings and focus scales for the TV UI's cards, rows, sidebar,
 * dialogs, settings screens and player controls. These are gathered into a single
 * SysalinComponentTokens value. Callers read SysalinComponents.tokens and pick the group they lay
 * out. Because tokens is a val on an object, every read returns the same instance.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Built once, on first access to SysalinComponents, and shared by every caller. Cards keep fixed
 * ratios: continueWatchingCard is 2:3 (126 × 1.5 = 189), the wide and hero cards are 16:9 (320 × 9
 * / 16 = 180), and collectionTileCard is about 16:9 (260 × 9 / 16 = 146.25, rounded to 146).
 * heroWideCard repeats continueWatchingWideCard's values but is its own entry, so either can
 * change alone. A focused 320 dp card at 1.02 is 326.4 dp wide.
 */
object SysalinComponents {
    /**
     * Every value is a literal dp or float; none is computed from another. posterCard is wider
     * than 16:9 (320 / 207 ≈ 1.55). The expanded sidebar is 124 dp wider than the collapsed one
     * (72 to 196 dp), and its transient active width is 78 dp more than its transient visible
     * width (184 to 262 dp). alertDialog uses the same token type as dialog but has a narrower cap
     * (420 vs 720 dp) and rounder corners (20 vs 16 dp). Both keep 12 dp between actions.
     */
    val tokens = SysalinComponentTokens(
        continueWatchingCard = SysalinCardComponentTokens(
            width = 126.dp,
            height = 189.dp,
            corner = 12.dp,
            contentPadding = 8.dp,
            borderWidth = 2.dp,
            focusScale = 1.02f
        ),
        continueWatchingWideCard = SysalinCardComponentTokens(
            width = 320.dp,
            height = 180.dp,
            corner = 16.dp,
            contentPadding = 16.dp,
            borderWidth = 2.dp,
            focusScale = 1.02f
        ),
        heroWideCard = SysalinCardComponentTokens(
            width = 320.dp,
            height = 180.dp,
            corner = 16.dp,
            contentPadding = 16.dp,
            borderWidth = 2.dp,
            focusScale = 1.02f
        ),
        collectionTileCard = SysalinCardComponentTokens(
            width = 260.dp,
            height = 146.dp,
            corner = 12.dp,
            contentPadding = 12.dp,
            borderWidth = 2.dp,
            focusScale = 1.02f
        ),
        posterCard = SysalinCardComponentTokens(
            width = 320.dp,
            height = 207.dp,
            corner = 16.dp,
            contentPadding = 16.dp,
            borderWidth = 2.dp,
            focusScale = 1.02f
        ),
        row = SysalinRowComponentTokens(
            titleBottomSpacing = 48.dp,
            horizontalPadding = 6.dp,
            verticalPadding = 12.dp,
            itemSpacing = 14.dp
        ),
        sidebar = SysalinSidebarComponentTokens(
            collapsedWidth = 72.dp,
            expandedWidth = 196.dp,
            transientVisibleWidth = 184.dp,
            transientActiveWidth = 262.dp,
            itemHorizontalPadding = 52.dp,
            logoWidth = 148.dp,
            logoHeight = 22.dp,
            iconSize = 34.dp,
            iconContainerSize = 30.dp,
            itemSpacing = 14.dp
        ),
        dialog = SysalinDialogComponentTokens(
            maxWidth = 720.dp,
            contentPadding = 24.dp,
            cornerRadius = 16.dp,
            actionSpacing = 12.dp
        ),
        alertDialog = SysalinDialogComponentTokens(
            maxWidth = 420.dp,
            contentPadding = 20.dp,
            cornerRadius = 20.dp,
            actionSpacing = 12.dp
        ),
        settings = SysalinSettingsComponentTokens(
            rowVerticalPadding = 28.dp,
            submenuRowVerticalPadding = 18.dp,
            labelHeight = 56.dp,
            sectionSpacing = 20.dp,
            railToContentSpacing = 16.dp
        ),
        player = SysalinPlayerComponentTokens(
            buttonSize = 52.dp,
            chipHeight = 36.dp,
            panelMaxHeight = 44.dp,
            panelWidthWide = 360.dp,
            panelWidthCompact = 280.dp,
            progressHeight = 4.dp
        ),
        heroTextWidthFraction = 52.dp,
        continueWatchingRowHeight = 32.dp,
        collectionRowHeight = 20.dp,
        rowBottomPadding = 10.dp,
    )
}
