/*
 * Draws one full-width clickable row with a single title line, colored by two separate states:
 * selection sets the resting background and text color, and focus replaces both with the theme's
 * secondary pair.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinTheme

/** A one-line entry of the AioPlay lists (catalogs, episodes); [selected] marks the current one. */
@Composable
fun AioPlayNavCard(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus takes precedence over selection, so a selected card that gains focus shows secondary
    // on onSecondary, while an unselected card at rest has a transparent background. A focused
    // scale of 1f keeps the card at its normal size when it is focused.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) SysalinTheme.colors.focusBackground else Color.Transparent,
            contentColor = if (selected) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f)
    ) {
        // One line with an ellipsis cuts a long title short instead of wrapping it, so every entry
        // in the list stays one row tall.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.lg, vertical = SysalinTheme.spacing.md),
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
