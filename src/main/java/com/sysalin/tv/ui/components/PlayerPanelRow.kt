/*
 * Draws one selectable row as a tv-material Surface. The row has a minimum height taken from the
 * player button-size token. A weighted text column fills whatever width is left over, and a
 * trailing check icon appears while the row is selected. Selection and focus are styled
 * separately: selection gives a card-coloured fill at rest, while focus replaces any fill with the
 * secondary colour and adds a focus ring. The row does not grow in size when focused.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinSizes
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * One choice in a side panel (player speed and subtitle lists, list pickers): [title], an optional
 * [subtitle] line under it, and a check mark while [selected]. A focused row fills with the
 * secondary colour; [focusRequester] lets the panel put focus on it.
 */
@Composable
fun PlayerPanelRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    focusRequester: FocusRequester? = null,
) {
    // The same shape is passed to both the surface and the focus border, so the ring follows the
    // rounded corners.
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // heightIn sets only a minimum, so a row with a subtitle can grow taller than the button size.
    // An unselected row has a transparent fill, so at rest only the selected row shows a
    // background. focusedScale is 1f, so a focused row keeps its size.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = SysalinComponents.tokens.player.buttonSize)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) SysalinTheme.colors.backgroundCard else Color.Transparent,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.secondary,
            focusedContentColor = SysalinTheme.colors.onSecondary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
        )
    ) {
        // The padding is applied inside the surface, so the focused fill and ring cover it. The md
        // gap separates the text column from the check icon.
        Row(
            modifier = Modifier.padding(
                horizontal = SysalinTheme.spacing.lg,
                vertical = SysalinTheme.spacing.sm
            ),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all width the check does not use. A long title is
            // then ellipsised before the icon instead of pushing the icon out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A null or blank subtitle counts as absent, so no empty second line adds height
                // to the row.
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The icon's contentDescription is null, so the selected state is shown only visually
            // here.
            if (selected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(SysalinSizes.tokens.icons.md)
                )
            }
        }
    }
}
