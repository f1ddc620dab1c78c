// Stand-in for androidx.tv:tv-material (not served here): Button, ButtonDefaults, IconButton and
// IconButtonDefaults, built on the focus-aware clickable Surface of this package.
package androidx.tv.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * In this stub, Button and IconButton take no onLongClick, glow or interactionSource parameter,
 * unlike tv-material's, so a long press does nothing extra and focus adds no glow.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    scale: ClickableSurfaceScale = ButtonDefaults.scale(),
    shape: ClickableSurfaceShape = ButtonDefaults.shape(),
    colors: ClickableSurfaceColors = ButtonDefaults.colors(),
    border: ClickableSurfaceBorder = ButtonDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Surface(
    onClick = onClick, modifier = modifier, enabled = enabled, shape = shape, colors = colors,
    scale = scale, border = border,
) {
    ProvideTextStyle(MaterialTheme.typography.labelLarge) {
        Row(
            Modifier.defaultMinSize(minWidth = 58.dp, minHeight = 40.dp).padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

object ButtonDefaults : ClickableDefaults(CircleShape) {
    val ContentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
}

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    scale: ClickableSurfaceScale = IconButtonDefaults.scale(),
    shape: ClickableSurfaceShape = IconButtonDefaults.shape(),
    colors: ClickableSurfaceColors = IconButtonDefaults.colors(),
    border: ClickableSurfaceBorder = IconButtonDefaults.border(),
    content: @Composable BoxScope.() -> Unit,
) = Surface(
    onClick = onClick, modifier = modifier, enabled = enabled, shape = shape, colors = colors,
    scale = scale, border = border,
) {
    Box(Modifier.defaultMinSize(40.dp, 40.dp), contentAlignment = Alignment.Center, content = content)
}

object IconButtonDefaults : ClickableDefaults(CircleShape)
