package com.sysalin.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme
import com.sysalin.tv.domain.model.AppTheme

/**
 * The app's own colour scheme, dark, built from SysalinPrimitives; the other themes change its
 * accents.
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
 * The colours of [theme] (the app's own without one): its hue for the accents (500), the focus ring
 * (300) and the focused and selected backgrounds (700); [amoled] puts them on pure black.
 */
internal fun sysalinColors(theme: AppTheme?, amoled: Boolean): SysalinColors {
    val hue = when (theme) {
        AppTheme.OCEAN -> listOf(SysalinPrimitives.blue300, SysalinPrimitives.blue500, SysalinPrimitives.blue700)
        AppTheme.VIOLET -> listOf(SysalinPrimitives.violet300, SysalinPrimitives.violet500, SysalinPrimitives.violet700)
        AppTheme.EMERALD -> listOf(SysalinPrimitives.green300, SysalinPrimitives.green500, SysalinPrimitives.green700)
        AppTheme.AMBER -> listOf(SysalinPrimitives.amber300, SysalinPrimitives.amber500, SysalinPrimitives.amber700)
        AppTheme.ROSE -> listOf(SysalinPrimitives.rose300, SysalinPrimitives.rose500, SysalinPrimitives.rose700)
        AppTheme.SYSALIN, null -> null
    }
    val themed = hue?.let { (ring, accent, focused) ->
        SysalinDarkColors.copy(primary = accent, secondary = accent, focusRing = ring, focusBackground = focused)
    } ?: SysalinDarkColors
    return if (!amoled) themed else themed.copy(
        background = SysalinPrimitives.black,
        backgroundCard = SysalinPrimitives.neutral925,
        backgroundElevated = SysalinPrimitives.neutral950,
    )
}

/**
 * Provides the Sysalin colours of [theme] and [amoled] mode with their focus ring, and a dark tv
 * MaterialTheme made of the same colours.
 */
@Composable
fun SysalinTheme(theme: AppTheme? = null, amoled: Boolean = false, content: @Composable () -> Unit) {
    val colors = sysalinColors(theme, amoled)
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
