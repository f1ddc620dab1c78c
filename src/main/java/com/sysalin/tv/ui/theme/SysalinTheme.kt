package com.sysalin.tv.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppFont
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
 * (300) and the focused and selected backgrounds (700); [amoled] puts them on pure black, and
 * [amoledSurfaces] the cards and panels too.
 */
internal fun sysalinColors(theme: AppTheme?, amoled: Boolean, amoledSurfaces: Boolean = false): SysalinColors {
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
        backgroundCard = if (amoledSurfaces) SysalinPrimitives.black else SysalinPrimitives.neutral925,
        backgroundElevated = if (amoledSurfaces) SysalinPrimitives.black else SysalinPrimitives.neutral950,
    )
}

/** Every text style of the tv MaterialTheme in [font] (its file in res/font). */
internal fun sysalinTypography(font: AppFont): Typography {
    val family = FontFamily(
        Font(
            when (font) {
                AppFont.INTER -> R.font.inter_variable
                AppFont.DM_SANS -> R.font.dm_sans_variable
                AppFont.OPEN_SANS -> R.font.opensans_variable
            }
        )
    )
    return with(Typography()) {
        Typography(
            displayLarge = displayLarge.copy(fontFamily = family),
            displayMedium = displayMedium.copy(fontFamily = family),
            displaySmall = displaySmall.copy(fontFamily = family),
            headlineLarge = headlineLarge.copy(fontFamily = family),
            headlineMedium = headlineMedium.copy(fontFamily = family),
            headlineSmall = headlineSmall.copy(fontFamily = family),
            titleLarge = titleLarge.copy(fontFamily = family),
            titleMedium = titleMedium.copy(fontFamily = family),
            titleSmall = titleSmall.copy(fontFamily = family),
            bodyLarge = bodyLarge.copy(fontFamily = family),
            bodyMedium = bodyMedium.copy(fontFamily = family),
            bodySmall = bodySmall.copy(fontFamily = family),
            labelLarge = labelLarge.copy(fontFamily = family),
            labelMedium = labelMedium.copy(fontFamily = family),
            labelSmall = labelSmall.copy(fontFamily = family),
        )
    }
}

/**
 * Provides the Sysalin colours of [theme] and the [amoled] modes with their focus ring, and a dark
 * tv MaterialTheme made of the same colours, its text in [font].
 */
@Composable
fun SysalinTheme(
    theme: AppTheme? = null,
    amoled: Boolean = false,
    amoledSurfaces: Boolean = false,
    font: AppFont = AppFont.INTER,
    content: @Composable () -> Unit,
) {
    val colors = sysalinColors(theme, amoled, amoledSurfaces)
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
            typography = remember(font) { sysalinTypography(font) },
            content = content,
        )
    }
}
