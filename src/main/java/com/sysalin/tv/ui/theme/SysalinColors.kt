package com.sysalin.tv.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colour roles screens read through SysalinTheme.colors: backgrounds, the accents with the
 * content drawn on them, text in three emphasis levels, error, border and focus.
 */
@Immutable
data class SysalinColors(
    val background: Color,
    val backgroundCard: Color,
    val backgroundElevated: Color,
    val primary: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val onSecondary: Color,
    val onSecondaryVariant: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val error: Color,
    val border: Color,
    val focusRing: Color,
    val focusBackground: Color,
)
