/*
 * Builds the focus key string for a folder tile and draws the tile itself on top of
 * PosterCardSurface, which supplies the shared frame, focus scale and ring. The key joins the
 * collection id, the folder id and the position. For example, collection "c1", folder "f9" at
 * index 3 gives "folder_c1_f9_3", so the same folder placed twice in one row still gets two
 * distinct keys. FolderCard sizes the surface from PosterCardStyle, then layers three things
 * inside it in drawing order: the cover image or a folder glyph, a dark bottom shade, and the
 * title.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The key under which a collection row keeps the focus requester of the folder at [index].
 */
fun folderFocusKey(collection: Collection, index: Int, folder: CollectionFolder): String =
    "folder_${collection.id}_${folder.id}_$index"

/**
 * A folder of a collection row: its cover (or a folder glyph without one) as a landscape tile of
 * the style's height, with the folder title over a shade at the bottom. [onFocused] runs each
 * time the card gains focus.
 */
@Composable
fun FolderCard(
    folder: CollectionFolder,
    collection: Collection,
    posterCardStyle: PosterCardStyle,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // The width is the landscape width for the style's height. For example, a 180 dp height gives
    // 180 × 16/9 = 320 dp. onFocused is called only when focus is gained; losing focus calls
    // nothing.
    PosterCardSurface(
        onClick = onClick,
        posterCardStyle = posterCardStyle,
        modifier = modifier
            .size(posterCardStyle.widthFor(PosterShape.LANDSCAPE), posterCardStyle.height)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { if (it.isFocused) onFocused() }
    ) {
        // A null or blank URL counts as no cover. An empty string therefore shows the glyph
        // instead of a failed image load.
        val cover = folder.coverImageUrl
        if (!cover.isNullOrBlank()) {
            // Crop fills the whole tile and trims art of other ratios instead of letterboxing it.
            AsyncImage(
                model = cover,
                contentDescription = folder.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // The glyph is centred and decorative. The title drawn below still names the folder.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Outlined.Folder,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = SysalinTheme.colors.textSecondary
                )
            }
        }
        // The shade is transparent over the top half and darkens to 80% black at the bottom edge.
        // It is drawn after the image and before the title, so it sits between them and keeps the
        // title legible on bright covers.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(0.5f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.8f)))
        )
        // The title is drawn last, so it is on top. BottomStart with fillMaxWidth lets up to two
        // lines span the card before the text is ellipsised.
        Text(
            text = folder.title,
            style = MaterialTheme.typography.titleSmall,
            color = SysalinTheme.colors.textPrimary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(SysalinTheme.spacing.md)
        )
    }
}
