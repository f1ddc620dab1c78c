/*
 * Holds the app's one fixed set of spacing values in dp, grouped into a general size scale, screen
 * and rail layout gaps, and padding sets for each kind of panel. Callers read every value through
 * the shared tokens instance, and nothing here changes at runtime.
 */
package com.sysalin.tv.ui.theme

import androidx.compose.ui.unit.dp

/**
 * As a Kotlin object, it is created once on first access and shared by every caller.
 */
object SysalinSpacing {

    /**
     * The general scale doubles from xs 4 to sm 8, then grows in 4 to 16 dp steps. The screen
     * gutter matches xxxl and the rail overscanStart at 48. The topBarClearance matches overscan
     * at 56. Card, header, detail, list and modal share one four-field panel shape.
     */
    val tokens = SysalinSpacingTokens(
        none = 0.dp,
        hairline = 1.dp,
        xxs = 2.dp,
        xs = 4.dp,
        sm = 8.dp,
        md = 12.dp,
        lg = 16.dp,
        xl = 24.dp,
        xxl = 32.dp,
        xxxl = 48.dp,
        overscan = 56.dp,
        screen = SysalinScreenSpacing(
            gutter = 48.dp,
            itemGap = 24.dp,
            sectionGap = 32.dp,
            posterGap = 16.dp,
            topBarClearance = 56.dp,
            railPadding = 36.dp
        ),
        rail = SysalinRailSpacing(
            overscanStart = 48.dp,
            itemGap = 6.dp,
            sectionGap = 24.dp,
            titleGap = 12.dp,
            posterGap = 14.dp,
            contentColumnOffset = 200.dp
        ),
        card = SysalinPanelSpacing(
            horizontalPadding = 12.dp,
            verticalPadding = 16.dp,
            contentGap = 12.dp,
            textGap = 8.dp
        ),
        header = SysalinPanelSpacing(
            horizontalPadding = 32.dp,
            verticalPadding = 24.dp,
            contentGap = 16.dp,
            textGap = 12.dp
        ),
        detail = SysalinPanelSpacing(
            horizontalPadding = 36.dp,
            verticalPadding = 20.dp,
            contentGap = 16.dp,
            textGap = 10.dp
        ),
        list = SysalinPanelSpacing(
            horizontalPadding = 52.dp,
            verticalPadding = 16.dp,
            contentGap = 14.dp,
            textGap = 8.dp
        ),
        modal = SysalinPanelSpacing(
            horizontalPadding = 32.dp,
            verticalPadding = 20.dp,
            contentGap = 16.dp,
            textGap = 12.dp
        )
    )
}
