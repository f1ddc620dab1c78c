/*
 * Draws one cast card: a focusable card holding the photo, or the name's first character, followed
 * by the name and the optional character in a column as wide as the card. Focus is tracked locally
 * so the depth effect can follow it, and it is reported to the caller only when the card gains
 * focus.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.ui.components.cardDepth
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * One cast member: the photo (or the initial without one) [cardWidth] by [cardHeight], then the
 * name and the character.
 */
@Composable
internal fun CastMemberItem(
    member: MetaCastMember,
    modifier: Modifier = Modifier,
    cardWidth: Dp,
    cardHeight: Dp,
    onClick: () -> Unit,
    onFocused: () -> Unit
) {
    // One shape is shared by the depth effect, the card and the focus border so that their corners
    // line up.
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    // This mirrors the card's focus; it drives cardDepth.
    var focused by remember { mutableStateOf(false) }
    // Fixing the column to the card width makes a long name or character ellipsize at the card's
    // edge instead of widening the item.
    Column(modifier = Modifier.width(cardWidth)) {
        // The caller's modifier goes on the card, not the column, so focus requesters and other
        // modifiers passed in act on the focusable part.
        Card(
            onClick = onClick,
            modifier = modifier
                .width(cardWidth)
                .height(cardHeight)
                .cardDepth(CardDepthSurface.CAST, focused, shape)
                .onFocusChanged {
                    // onFocused runs only on gaining focus; losing it just clears the local flag.
                    focused = it.isFocused
                    if (it.isFocused) onFocused()
                },
            shape = CardDefaults.shape(shape),
            colors = CardDefaults.colors(containerColor = SysalinTheme.colors.backgroundCard),
            border = CardDefaults.border(
                focusedBorder = Border(border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
            ),
            scale = CardDefaults.scale(focusedScale = 1.05f)
        ) {
            Box(
                modifier = Modifier
                    .width(cardWidth)
                    .height(cardHeight)
                    .background(SysalinTheme.colors.backgroundElevated),
                contentAlignment = Alignment.Center
            ) {
                // A null photo falls back to the name's first character. An empty name leaves the
                // box blank.
                if (member.photo != null) {
                    AsyncImage(
                        model = member.photo,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.width(cardWidth).height(cardHeight)
                    )
                } else {
                    Text(
                        text = member.name.take(1),
                        style = MaterialTheme.typography.headlineMedium,
                        color = SysalinTheme.colors.textTertiary
                    )
                }
            }
        }
        // The name is kept to one line.
        Text(
            text = member.name,
            style = MaterialTheme.typography.labelLarge,
            color = SysalinTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.fillMaxWidth().padding(top = SysalinTheme.spacing.sm)
        )
        // The character line appears only when it is non-null; an empty string still takes a line.
        member.character?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.labelMedium,
                color = SysalinTheme.colors.textTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
