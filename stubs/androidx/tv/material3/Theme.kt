// Stand-in for androidx.tv:tv-material (not served here): MaterialTheme, LocalTextStyle,
// darkColorScheme and ExperimentalTvMaterial3Api, all delegating to Compose material3.
package androidx.tv.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.MaterialTheme as M3Theme

@RequiresOptIn(message = "This tv-material API is experimental.", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

/** Reads the material3 theme, so TV and material3 components share one set of values. */
object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable @ReadOnlyComposable get() = M3Theme.colorScheme
    val typography: Typography
        @Composable @ReadOnlyComposable get() = M3Theme.typography
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = M3Theme.shapes
}

@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = M3Theme.colorScheme,
    shapes: Shapes = M3Theme.shapes,
    typography: Typography = M3Theme.typography,
    content: @Composable () -> Unit,
) = M3Theme(colorScheme = colorScheme, shapes = shapes, typography = typography, content = content)

/** The material3 text style local itself, so material3 and TV Text read the same value. */
val LocalTextStyle: ProvidableCompositionLocal<TextStyle>
    get() = androidx.compose.material3.LocalTextStyle

private val M3Dark = androidx.compose.material3.darkColorScheme()

/** Common subset of material3's darkColorScheme; other roles keep material3's dark defaults. */
fun darkColorScheme(
    primary: Color = M3Dark.primary,
    onPrimary: Color = M3Dark.onPrimary,
    secondary: Color = M3Dark.secondary,
    onSecondary: Color = M3Dark.onSecondary,
    background: Color = M3Dark.background,
    onBackground: Color = M3Dark.onBackground,
    surface: Color = M3Dark.surface,
    onSurface: Color = M3Dark.onSurface,
    error: Color = M3Dark.error,
    onError: Color = M3Dark.onError,
): ColorScheme = androidx.compose.material3.darkColorScheme(
    primary = primary, onPrimary = onPrimary, secondary = secondary, onSecondary = onSecondary,
    background = background, onBackground = onBackground, surface = surface, onSurface = onSurface,
    error = error, onError = onError,
)
