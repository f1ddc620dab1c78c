/*
 * Draws one episode card: a thumbnail box with the blur, watched mark and progress bar, then a
 * text column with the number, rating, title and date. Whether the card can take focus depends on
 * hasRestoreFocus and isOverlayOpen, and up and down move to the requesters the caller passes.
 * When onFinalFocusRestored is non-null, the card asks for its own focus after a few frames and
 * calls the callback once focused. EpisodeCardMetrics sets the card width and thumbnail height,
 * and episodeNumberLabel builds the number line.
 */
package com.sysalin.tv.ui.screens.detail

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.components.cardDepth
import com.sysalin.tv.ui.theme.SysalinTheme

/** The size of an episode card: its width and the height of its thumbnail. */
data class EpisodeCardMetrics(
    val cardWidth: Dp = 240.dp,
    val thumbnailHeight: Dp = 135.dp
)

/**
 * One episode of the episodes row: its thumbnail (blurred while unwatched when spoilers are
 * hidden), number, title, rating, release date, a progress bar while part-watched and a mark
 * once watched. The menu key (or a long click) asks for the episode's options. While a focus
 * restore is pending only the restore target ([hasRestoreFocus]) can take focus; it takes it and
 * reports it through [onFinalFocusRestored].
 */
@Composable
fun EpisodeCard(
    video: Video,
    progress: WatchProgress?,
    communityRating: Double?,
    isWatched: Boolean,
    blurUnwatchedEpisodes: Boolean,
    isOverlayOpen: Boolean,
    cardMetrics: EpisodeCardMetrics,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    hasRestoreFocus: Boolean,
    onFocused: () -> Unit,
    onFinalFocusRestored: (() -> Unit)?
) {
    /**
     * Keyed on the callback, so passing a new lambda instance restarts the effect. With null it
     * does nothing.
     */
    LaunchedEffect(onFinalFocusRestored) {
        if (onFinalFocusRestored != null) requestFocusAfterFrames(focusRequester)
    }
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    /**
     * This mirrors the card's focus and drives cardDepth.
     */
    var focused by remember { mutableStateOf(false) }
    Card(
        onClick = onClick,
        modifier = Modifier
            .width(cardMetrics.cardWidth)
            .cardDepth(CardDepthSurface.EPISODE_CARDS, focused, shape)
            .focusRequester(focusRequester)
            .focusProperties {
                // Both conditions must hold, so an open overlay blocks focus even on the card that
                // holds the restore.
                canFocus = hasRestoreFocus && !isOverlayOpen
                // Explicit up and down targets replace the default focus search out of the row.
                up = upFocusRequester
                down = downFocusRequester
            }
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) {
                    onFocused()
                    // The callback runs on every focus gain while it is non-null, not only the
                    // first one.
                    onFinalFocusRestored?.invoke()
                }
            }
            .onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                // The menu key is consumed on both down and up so nothing else handles it.
                // onLongPress fires only on the first down, because repeatCount 0 keeps a held key
                // from firing again.
                if (native.keyCode == NativeKeyEvent.KEYCODE_MENU) {
                    if (native.action == NativeKeyEvent.ACTION_DOWN && native.repeatCount == 0) onLongPress()
                    true
                } else {
                    // Every other key passes on to the card's normal handling.
                    false
                }
            }
            .semantics { onLongClick { onLongPress(); true } },
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            focusedContainerColor = SysalinTheme.colors.focusBackground
        ),
        border = CardDefaults.border(
            focusedBorder = Border(border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(cardMetrics.thumbnailHeight)
                .background(SysalinTheme.colors.backgroundElevated)
        ) {
            // The blur applies only when blurring is on and the episode is unwatched, so a watched
            // episode always shows clearly.
            AsyncImage(
                model = video.thumbnail,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cardMetrics.thumbnailHeight)
                    .then(if (blurUnwatchedEpisodes && !isWatched) Modifier.blur(16.dp) else Modifier)
            )
            // The check mark pill sits in the top-right corner of the thumbnail.
            if (isWatched) {
                Text(
                    text = "✓",
                    color = SysalinTheme.colors.onSecondary,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(SysalinTheme.spacing.sm)
                        .clip(RoundedCornerShape(SysalinTheme.radii.full))
                        .background(SysalinTheme.colors.secondary)
                        .padding(horizontal = SysalinTheme.spacing.sm, vertical = SysalinTheme.spacing.xxs)
                )
            }
            // The bar is drawn only for progress that isInProgress reports, so no progress or
            // finished progress shows none.
            if (progress != null && progress.isInProgress()) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(SysalinTheme.colors.border)
                ) {
                    // fillMaxWidth reads progressPercentage as a fraction of the width, so 0.25
                    // fills a quarter of the track.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress.progressPercentage)
                            .height(4.dp)
                            .background(SysalinTheme.colors.primary)
                    )
                }
            }
        }
        Column(modifier = Modifier.padding(SysalinTheme.spacing.md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = episodeNumberLabel(video),
                    style = MaterialTheme.typography.labelMedium,
                    color = SysalinTheme.colors.textTertiary
                )
                // The spacer takes the free width and pushes the rating to the end of the row.
                Spacer(Modifier.weight(1f))
                // The rating is rounded to one decimal, so 7.46 shows as "★ 7.5". format uses the
                // default locale, which may print a comma instead of a point.
                communityRating?.let {
                    Text(
                        text = "★ %.1f".format(it),
                        style = MaterialTheme.typography.labelMedium,
                        color = SysalinTheme.colors.textSecondary
                    )
                }
            }
            Text(
                text = video.title,
                style = MaterialTheme.typography.titleSmall,
                color = SysalinTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The date line appears only when the video has a release date.
            video.released?.let {
                Text(
                    text = formatReleaseDate(it),
                    style = MaterialTheme.typography.labelSmall,
                    color = SysalinTheme.colors.textTertiary
                )
            }
        }
    }
}

/** "S1 · E2", or "E2" for a video without a season. */
internal fun episodeNumberLabel(video: Video): String = listOfNotNull(
    video.season?.let { "S$it" },
    video.episode?.let { "E$it" }
).joinToString(" · ")
