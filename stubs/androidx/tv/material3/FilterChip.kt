// Stand-in for androidx.tv:tv-material (not served here): FilterChip and FilterChipDefaults,
// a selectable focus-aware surface on Compose foundation/material3.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * tv-material's FilterChipColors also holds pressed and disabled colours; this stub has neither,
 * so a press shows the focused colours and a disabled chip shows the chosen colour at 40 % of its
 * alpha.
 */
@Immutable
class FilterChipColors(
    val containerColor: Color, val contentColor: Color,
    val focusedContainerColor: Color, val focusedContentColor: Color,
    val selectedContainerColor: Color, val selectedContentColor: Color,
    val focusedSelectedContainerColor: Color, val focusedSelectedContentColor: Color,
)

@Immutable
class FilterChipBorder(
    val border: Border, val focusedBorder: Border,
    val selectedBorder: Border, val focusedSelectedBorder: Border,
)

/** Focus (or press) scales the chip by 1.1 and switches to the focused colours and border. */
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: ClickableSurfaceShape = FilterChipDefaults.shape(),
    colors: FilterChipColors = FilterChipDefaults.colors(),
    border: FilterChipBorder = FilterChipDefaults.border(),
    content: @Composable RowScope.() -> Unit,
) = TvSurface(modifier, onClick, enabled, selected, { focused, pressed ->
    val f = focused || pressed
    /**
     * Unlike tv-material's FilterChip, this one takes no scale, glow, onLongClick, leadingIcon,
     * trailingIcon or interactionSource parameter, so the focus scale below cannot be changed.
     */
    TvLook(
        shape = if (pressed) shape.pressedShape else if (focused) shape.focusedShape else shape.shape,
        containerColor = when {
            selected -> if (f) colors.focusedSelectedContainerColor else colors.selectedContainerColor
            else -> if (f) colors.focusedContainerColor else colors.containerColor
        }.let { if (enabled) it else it.copy(alpha = it.alpha * 0.4f) },
        contentColor = when {
            selected -> if (f) colors.focusedSelectedContentColor else colors.selectedContentColor
            else -> if (f) colors.focusedContentColor else colors.contentColor
        }.let { if (enabled) it else it.copy(alpha = it.alpha * 0.4f) },
        scale = if (f) 1.1f else 1f,
        border = when {
            selected -> if (f) border.focusedSelectedBorder else border.selectedBorder
            else -> if (f) border.focusedBorder else border.border
        },
    )
}) {
    ProvideTextStyle(MaterialTheme.typography.labelLarge) {
        Row(
            Modifier.defaultMinSize(minHeight = 36.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

object FilterChipDefaults {
    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        selectedContainerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
        selectedContentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
        focusedSelectedContainerColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
        focusedSelectedContentColor: Color = MaterialTheme.colorScheme.onPrimary,
    ) = FilterChipColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        selectedContainerColor, selectedContentColor, focusedSelectedContainerColor, focusedSelectedContentColor,
    )

    @Composable
    fun border(
        border: Border = Border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline)),
        focusedBorder: Border = Border.None,
        selectedBorder: Border = Border.None,
        focusedSelectedBorder: Border = Border.None,
    ) = FilterChipBorder(border, focusedBorder, selectedBorder, focusedSelectedBorder)

    fun shape(shape: Shape = RoundedCornerShape(8.dp), focusedShape: Shape = shape, pressedShape: Shape = shape) =
        ClickableSurfaceShape(shape, focusedShape, pressedShape)
}
