// Stand-in for androidx.tv:tv-material (not served here): Border, Surface, SurfaceDefaults,
// ClickableSurfaceDefaults and the shared focus-aware surface on Compose foundation/material3.
package androidx.tv.material3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * A border drawn over a surface's content, [inset] (clamped to >= 0) in from its edge.
 * A null [shape] follows the surface's shape.
 */
@Immutable
class Border(val border: BorderStroke, val inset: Dp = 0.dp, val shape: Shape? = null) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

/** Per-state values of a clickable surface; Card, Button and IconButton use the same classes. */
@Immutable
class ClickableSurfaceColors(
    val containerColor: Color, val contentColor: Color,
    val focusedContainerColor: Color, val focusedContentColor: Color,
    val pressedContainerColor: Color, val pressedContentColor: Color,
    val disabledContainerColor: Color, val disabledContentColor: Color,
)

/**
 * tv-material's surface scale, border and shape classes also hold disabled and focused-disabled
 * values; these three hold none, so a disabled surface here still takes the focused or pressed
 * scale, border and shape.
 */
@Immutable
class ClickableSurfaceScale(val scale: Float, val focusedScale: Float, val pressedScale: Float)

@Immutable
class ClickableSurfaceBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

@Immutable
class ClickableSurfaceShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape)

@Immutable
class SurfaceColors(val containerColor: Color, val contentColor: Color)

object SurfaceDefaults {
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(containerColor),
    ) = SurfaceColors(containerColor, contentColor)
}

/**
 * colors/scale/border/shape builders shared by ClickableSurfaceDefaults, ButtonDefaults and
 * IconButtonDefaults (CardDefaults differs and stands alone). Unfocused: the given fill; focused
 * and pressed: inverse-surface colours unless overridden; disabled: 40 % alpha.
 */
sealed class ClickableDefaults(private val defaultShape: Shape) {
    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.inverseSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = containerColor.copy(alpha = containerColor.alpha * 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = contentColor.alpha * 0.4f),
    ) = ClickableSurfaceColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor,
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) =
        ClickableSurfaceScale(scale, focusedScale, pressedScale)

    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder) =
        ClickableSurfaceBorder(border, focusedBorder, pressedBorder)

    fun shape(shape: Shape = defaultShape, focusedShape: Shape = shape, pressedShape: Shape = shape) =
        ClickableSurfaceShape(shape, focusedShape, pressedShape)
}

object ClickableSurfaceDefaults : ClickableDefaults(RoundedCornerShape(8.dp))

/** Non-interactive surface. */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    colors: SurfaceColors = SurfaceDefaults.colors(),
    border: Border = Border.None,
    content: @Composable BoxScope.() -> Unit,
) = TvSurface(modifier, null, true, null, { _, _ -> TvLook(shape, colors.containerColor, colors.contentColor, 1f, border) }, content)

/** Focusable, clickable surface: shows focus and press through [scale], [border] and [colors]. */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    border: ClickableSurfaceBorder = ClickableSurfaceDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) = TvSurface(modifier, onClick, enabled, null, { focused, pressed ->
    fun <T> pick(normal: T, focusedV: T, pressedV: T) = if (pressed) pressedV else if (focused) focusedV else normal
    // Unlike tv-material, neither Surface here takes tonalElevation or glow, and this clickable
    // one also has no onLongClick or interactionSource parameter.
    TvLook(
        shape = pick(shape.shape, shape.focusedShape, shape.pressedShape),
        containerColor = if (!enabled) colors.disabledContainerColor
        else pick(colors.containerColor, colors.focusedContainerColor, colors.pressedContainerColor),
        contentColor = if (!enabled) colors.disabledContentColor
        else pick(colors.contentColor, colors.focusedContentColor, colors.pressedContentColor),
        scale = pick(scale.scale, scale.focusedScale, scale.pressedScale),
        border = pick(border.border, border.focusedBorder, border.pressedBorder),
    )
}, content)

internal class TvLook(
    val shape: Shape,
    val containerColor: Color,
    val contentColor: Color,
    val scale: Float,
    val border: Border,
)

/**
 * Shared body: [look] maps (focused, pressed) to what is drawn. With [onClick] the surface is a
 * focus target (clickable, or selectable when [selected] is non-null); when focused it is drawn
 * above its siblings and scaled around its centre.
 */
@Composable
internal fun TvSurface(
    modifier: Modifier,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    selected: Boolean?,
    look: (focused: Boolean, pressed: Boolean) -> TvLook,
    content: @Composable BoxScope.() -> Unit,
) {
    // The source is created here rather than passed in, so callers cannot watch or drive a
    // surface's focus and press state, which tv-material allows through interactionSource.
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    val l = look(focused, pressed)
    val scale by animateFloatAsState(l.scale, label = "tvSurfaceScale")
    val interaction = when {
        onClick == null -> Modifier
        selected != null -> Modifier.selectable(selected, source, null, enabled, Role.Checkbox, onClick)
        else -> Modifier.clickable(source, null, enabled, role = Role.Button, onClick = onClick)
    }
    Box(
        modifier
            .zIndex(if (focused) 1f else 0f)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(interaction),
        propagateMinConstraints = true,
    ) {
        Box(Modifier.clip(l.shape).background(l.containerColor, l.shape), propagateMinConstraints = true) {
            CompositionLocalProvider(LocalContentColor provides l.contentColor) { content() }
        }
        val b = l.border
        if (b.border.width > 0.dp) {
            Box(Modifier.matchParentSize().padding(b.inset.coerceAtLeast(0.dp)).border(b.border, b.shape ?: l.shape))
        }
    }
}
