package com.sysalin.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

/**
 * The app's only colour scheme, dark, built from SysalinPrimitives.
 */
private val SysalinDarkColors = SysalinColors(
    background = SysalinPrimitives.neutral950,
    backgroundCard = SysalinPrimitives.neutral825,
    backgroundElevated = SysalinPrimitives.neutral900,
    primary = SysalinPrimitives.white,
    secondary = SysalinPrimitives.neutral100,
    secondaryVariant = SysalinPrimitives.neutral200,
    onSecondary = SysalinPrimitives.black,
    onSecondaryVariant = SysalinPrimitives.black,
    textPrimary = SysalinPrimitives.white,
    textSecondary = SysalinPrimitives.neutral400,
    textTertiary = SysalinPrimitives.neutral600,
    error = SysalinPrimitives.error,
    border = SysalinPrimitives.neutral750,
    focusRing = SysalinPrimitives.white,
    focusBackground = SysalinPrimitives.neutral800,
)

private val LocalSysalinColors = staticCompositionLocalOf { SysalinDarkColors }
private val LocalSysalinFocusRing = staticCompositionLocalOf { SysalinFocusRing(SysalinDarkColors.focusRing) }

/**
 * The theme values. Colours and the focus ring are read where a composable reads them, as
 * SysalinTheme { } provides them; spacing and radii are fixed, so top-level values can use them too.
 */
object SysalinTheme {
    val colors: SysalinColors
        @Composable @ReadOnlyComposable get() = LocalSysalinColors.current
    val spacing: SysalinSpacingTokens get() = SysalinSpacing.tokens
    val radii: SysalinRadiusTokens get() = SysalinRadii.tokens
    val focusRing: SysalinFocusRing
        @Composable @ReadOnlyComposable get() = LocalSysalinFocusRing.current
}

/**
 * Provides the Sysalin colours and focus ring, and a dark tv MaterialTheme made of the same
 * colours.
 */
@Composable
fun SysalinTheme(content: @Composable () -> Unit) {
    val colors = SysalinDarkColors
    CompositionLocalProvider(
        LocalSysalinColors provides colors,
        LocalSysalinFocusRing provides SysalinFocusRing(colors.focusRing),
    ) {
        MaterialTheme(
            colorScheme = darkColorScheme(
                primary = colors.primary,
                onPrimary = colors.onSecondary,
                secondary = colors.secondary,
                onSecondary = colors.onSecondary,
                background = colors.background,
                onBackground = colors.textPrimary,
                surface = colors.backgroundCard,
                onSurface = colors.textPrimary,
                error = colors.error,
            ),
            content = content,
        )
    }
}
