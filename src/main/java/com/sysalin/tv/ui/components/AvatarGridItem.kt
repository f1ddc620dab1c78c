/*
 * Draws one catalog avatar as a circular TV Surface holding an image that Coil loads from the
 * avatar's URL. Focus and selection use separate marks: the Surface's own scale and focused border
 * show focus, while a border drawn on the image shows selection. Focus changes and clicks go back
 * to the caller, which owns the selection state and the focus requesters.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import coil3.compose.AsyncImage
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.ui.theme.SysalinSizes
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * One avatar of the avatar picker: a round image that scales up with a focus ring when focused
 * and keeps a primary-coloured ring while [selected]. [upFocusRequester], when given, is where Up
 * goes (the first row hands focus back to the category tabs). [onFocused] reports every focus
 * change; select calls [onSelected].
 */
@Composable
fun AvatarGridItem(
    avatar: AvatarCatalogItem,
    selected: Boolean,
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester?,
    onFocused: (Boolean) -> Unit,
    onSelected: () -> Unit,
) {
    // The grid token sets the tile's side; the image fills exactly this square.
    val size = SysalinSizes.tokens.avatars.grid
    // The sm padding keeps neighbouring tiles apart; a focused tile of side s grows by 0.05s on
    // each side at the 1.1 scale.
    Box(
        modifier = Modifier.padding(SysalinTheme.spacing.sm),
        contentAlignment = Alignment.Center
    ) {
        // up is overridden only when upFocusRequester is given, otherwise default focus search
        // applies. The container colour is the same with or without focus, so only the scale and
        // the ring mark focus. onFocused receives both gains and losses of focus.
        Surface(
            onClick = onSelected,
            modifier = Modifier
                .size(size)
                .focusRequester(focusRequester)
                .focusProperties { if (upFocusRequester != null) up = upFocusRequester }
                .onFocusChanged { onFocused(it.isFocused) },
            shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
            colors = ClickableSurfaceDefaults.colors(
                containerColor = SysalinTheme.colors.backgroundCard,
                focusedContainerColor = SysalinTheme.colors.backgroundCard
            ),
            scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f),
            border = ClickableSurfaceDefaults.border(
                focusedBorder = Border(SysalinTheme.focusRing.border(SysalinTheme.spacing.xs), shape = CircleShape)
            )
        ) {
            // Clipping to the circle lets Crop fill it edge to edge; the card-coloured background
            // shows while no image is drawn.
            AsyncImage(
                model = avatar.imageUrl,
                contentDescription = avatar.displayName,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(SysalinTheme.colors.backgroundCard, CircleShape)
                    .then(
                        if (selected) {
                            // The selection ring uses the same xs width as the focus ring, but in
                            // the primary colour, and is drawn on the image itself.
                            Modifier.border(SysalinTheme.spacing.xs, SysalinTheme.colors.primary, CircleShape)
                        } else {
                            // An empty Modifier adds nothing, so unselected tiles carry no ring.
                            Modifier
                        }
                    )
            )
        }
    }
}
