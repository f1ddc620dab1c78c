/*
 * A button built on the TV Material clickable Surface, with its colours, focus ring and focus
 * scale taken from SysalinTheme. The content sits centred in a box that takes the given minimum
 * size and padding. The selected flag sets the accessibility state and swaps the resting colours
 * for the focused ones.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A flat clickable surface in the given colours, at least [minWidth] by [minHeight]. A selected
 * button keeps its focused colours while focus is elsewhere, so the choice stays marked.
 */
@Composable
internal fun SysalinSurfaceButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    containerColor: Color = SysalinTheme.colors.backgroundCard,
    contentColor: Color = SysalinTheme.colors.textSecondary,
    focusedContainerColor: Color = SysalinTheme.colors.focusBackground,
    focusedContentColor: Color = SysalinTheme.colors.textPrimary,
    minWidth: Dp = 0.dp,
    minHeight: Dp = 0.dp,
    shape: Shape = RoundedCornerShape(12.dp),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit
) {
    // When selected, resting and focused colours are the same, so focus only adds the ring and the
    // 1.04 scale; the ring uses the same shape as the surface so it follows the rounded corners.
    Surface(
        onClick = onClick,
        modifier = modifier.semantics { this.selected = selected },
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) focusedContainerColor else containerColor,
            contentColor = if (selected) focusedContentColor else contentColor,
            focusedContainerColor = focusedContainerColor,
            focusedContentColor = focusedContentColor
        ),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.04f)
    ) {
        // defaultMinSize comes before padding, so the minimum includes the padding: a 36.dp
        // minimum height with 6.dp vertical padding leaves at least 24.dp for content. With the
        // 0.dp defaults the box just wraps its content.
        Box(
            modifier = Modifier
                .defaultMinSize(minWidth = minWidth, minHeight = minHeight)
                .padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
