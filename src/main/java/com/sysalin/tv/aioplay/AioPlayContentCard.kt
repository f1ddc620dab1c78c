/*
 * Draws one item of the AioPlay grid as a focusable card that calls onClick when chosen. The
 * poster flag picks both the frame's aspect ratio and which image URL fills it, so one grid can
 * show posters in one section and wide art in others. On focus the card grows by 5% and gains a
 * themed ring.
 */
package com.sysalin.tv.aioplay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * A grid card: the poster (2:3) when [poster], else the landscape art (16:9, the background, or
 * the logo where there is none), with the name below.
 */
@Composable
fun AioPlayContentCard(
    item: AioPlayItem,
    poster: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The card and its focused border share this one shape, so the ring follows the same rounded
    // corners.
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(containerColor = SysalinTheme.colors.backgroundCard),
        border = CardDefaults.border(focusedBorder = Border(SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)),
        scale = CardDefaults.scale(focusedScale = 1.05f)
    ) {
        // The frame's ratio is fixed before any image loads, so rows keep their height. The
        // elevated background shows until the image arrives, or for good when the URL is null. A
        // 130dp-wide poster cell, for example, is 195dp tall.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(if (poster) 2f / 3f else 16f / 9f)
                .background(SysalinTheme.colors.backgroundElevated)
        ) {
            // Crop fills the frame whatever the source ratio, so art of another shape is cut at
            // its edges rather than letterboxed.
            AsyncImage(
                model = if (poster) item.poster else item.background ?: item.logo,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // One line with an ellipsis keeps every card in a row the same height, however long the
        // name.
        Text(
            text = item.name,
            modifier = Modifier.padding(SysalinTheme.spacing.sm),
            color = SysalinTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
