package com.sysalin.tv.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.LocalFastScrollActive
import com.sysalin.tv.ui.util.recompositionHighlighter
import com.sysalin.tv.ui.util.rememberLongPressKeyTracker
import kotlinx.coroutines.delay
import java.util.Locale

/** Seconds a focused poster waits before it expands to its backdrop, when no delay is given. */
const val DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS = 3

/** The sizes, in percent of their own, of the buttons over a playing trailer preview. */
data class TrailerButtonSizes(
    val muteButtonPercent: Int = 100,
    val muteIconPercent: Int = 100,
    val actionButtonPercent: Int = 100,
)

/**
 * A title's poster card for rows and grids. It keeps the style's size for the item's poster shape
 * ([isLandscape] forces the landscape shape and art), shows a watched badge, the IMDb rating when
 * [showRating], and the name under it when [showLabel]. Select calls [onClick]; holding select or
 * pressing Menu calls [onLongPress].
 *
 * With [focusedPosterBackdropExpandEnabled], a card that stays focused for [expandDelaySeconds]
 * (with [expandPauseOnFocus], any key press restarts the wait) widens to 16:9 and shows the
 * backdrop; while expanded it asks for a trailer through [onRequestTrailerPreview] when
 * [trailerPreviewEnabled], and plays [trailerPreviewUrl] (with [trailerPreviewAudioUrl] as separate
 * audio, silent when [trailerPreviewMuted]) over the backdrop once its first frame is drawn, with
 * its action and mute buttons at [trailerButtonSizes].
 */
@Composable
fun ContentCard(
    item: MetaPreview,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    posterCardStyle: PosterCardStyle = PosterCardStyle.Default,
    showLabel: Boolean = false,
    isWatched: Boolean = false,
    showRating: Boolean = false,
    isLandscape: Boolean = false,
    focusRequester: FocusRequester? = null,
    onFocused: (MetaPreview) -> Unit = {},
    onLongPress: (() -> Unit)? = null,
    focusedPosterBackdropExpandEnabled: Boolean = false,
    expandDelaySeconds: Int = DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS,
    trailerPreviewEnabled: Boolean = false,
    trailerPreviewUrl: String? = null,
    trailerPreviewAudioUrl: String? = null,
    trailerPreviewMuted: Boolean = true,
    onRequestTrailerPreview: ((String) -> Unit)? = null,
    expandPauseOnFocus: Boolean = true,
    trailerButtonSizes: TrailerButtonSizes = TrailerButtonSizes(),
) {
    val isFocused = remember { mutableStateOf(false) }
    val interactionNonce = remember { mutableIntStateOf(0) }
    val longPressTriggered = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    val trailerFirstFrameRendered = remember { mutableStateOf(false) }
    val longPressKeyTracker = rememberLongPressKeyTracker()
    val currentOnRequestTrailerPreview by rememberUpdatedState(onRequestTrailerPreview)

    // Restarted by focus, by the switch and by every key press on the focused card.
    LaunchedEffect(isFocused.value, interactionNonce.intValue, focusedPosterBackdropExpandEnabled) {
        if (!focusedPosterBackdropExpandEnabled || !isFocused.value) {
            expanded.value = false
            return@LaunchedEffect
        }
        if (!expanded.value) {
            delay(expandDelaySeconds.coerceAtLeast(0) * 1000L)
            expanded.value = true
        }
    }
    LaunchedEffect(expanded.value, trailerPreviewEnabled, item.id) {
        if (expanded.value && trailerPreviewEnabled) currentOnRequestTrailerPreview?.invoke(item.id)
    }
    val shouldPlayTrailerPreview = expanded.value && trailerPreviewEnabled && !trailerPreviewUrl.isNullOrBlank()
    resetTrailerFirstFrame(shouldPlayTrailerPreview, trailerFirstFrameRendered)

    val shape = if (isLandscape || expanded.value) PosterShape.LANDSCAPE else item.posterShape
    val targetWidth = posterCardStyle.widthFor(shape)
    val width by animateDpAsState(targetWidth, label = "contentCardWidth")
    val keyHandler = remember(focusedPosterBackdropExpandEnabled, expandPauseOnFocus, onLongPress, longPressKeyTracker) {
        ContentCardKeyHandler(
            focusedPosterBackdropExpandEnabled = focusedPosterBackdropExpandEnabled && expandPauseOnFocus,
            onLongPress = onLongPress,
            longPressKeyTracker = longPressKeyTracker,
            isFocused = isFocused,
            interactionNonce = interactionNonce,
            longPressTriggered = longPressTriggered,
        )
    }

    Column(
        modifier = modifier.width(width).recompositionHighlighter(),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
    ) {
        PosterCardSurface(
            onClick = {
                // A click that arrives for the release of a long press is dropped.
                if (longPressTriggered.value) longPressTriggered.value = false else onClick()
            },
            posterCardStyle = posterCardStyle,
            modifier = Modifier
                .size(width, posterCardStyle.height)
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { state ->
                    val gained = state.isFocused && !isFocused.value
                    isFocused.value = state.isFocused
                    if (gained) onFocused(item)
                }
                .onPreviewKeyEvent { keyHandler(it) }
        ) {
            val image = if (shape == PosterShape.LANDSCAPE && (isLandscape || expanded.value)) {
                item.landscapePoster ?: item.background ?: item.poster
            } else {
                item.poster
            }
            PosterArt(name = item.name, imageUrl = image)
            if (shouldPlayTrailerPreview) {
                TrailerPreview(
                    videoUrl = trailerPreviewUrl.orEmpty(),
                    audioUrl = trailerPreviewAudioUrl,
                    muted = trailerPreviewMuted,
                    firstFrameRendered = trailerFirstFrameRendered,
                    modifier = Modifier.fillMaxSize()
                )
                TrailerPreviewButtons(trailerPreviewMuted, trailerButtonSizes, Modifier.align(Alignment.BottomEnd))
            }
            CardBadges(
                isWatched = isWatched,
                rating = item.imdbRating.takeIf { showRating }
            )
        }
        if (showLabel) {
            FocusMarqueeText(
                text = item.name,
                focused = isFocused.value,
                style = MaterialTheme.typography.labelMedium,
                color = if (isFocused.value) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary,
                modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxs)
            )
        }
    }
}

/**
 * The poster image, or the title on a plain card while there is none: the title lies under the
 * image, so it shows until the image is drawn and when it fails to load.
 */
@Composable
internal fun BoxScope.PosterArt(name: String, imageUrl: String?) {
    Text(
        text = name,
        style = MaterialTheme.typography.titleSmall,
        color = SysalinTheme.colors.textSecondary,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .align(Alignment.Center)
            .padding(SysalinTheme.spacing.sm)
    )
    if (!imageUrl.isNullOrBlank()) {
        // While a list in the fast scroll mode scrolls, only posters already in memory show.
        val memoryOnly = LocalFastScrollActive.current
        val context = LocalContext.current
        AsyncImage(
            model = if (memoryOnly) {
                ImageRequest.Builder(context).data(imageUrl)
                    .diskCachePolicy(CachePolicy.DISABLED).networkCachePolicy(CachePolicy.DISABLED).build()
            } else {
                imageUrl
            },
            contentDescription = name,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/** The watched check (top end) and the IMDb rating (bottom start) drawn over a card. */
@Composable
internal fun BoxScope.CardBadges(isWatched: Boolean, rating: Float?) {
    if (isWatched) {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = stringResource(R.string.library_watched_filter_watched),
            tint = SysalinTheme.colors.primary,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(SysalinTheme.spacing.xs)
                .size(20.dp)
                .background(Color.Black.copy(alpha = 0.6f), CircleShape)
        )
    }
    if (rating != null && rating > 0f) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(SysalinTheme.spacing.xs)
                .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(SysalinTheme.radii.xs))
                .padding(horizontal = SysalinTheme.spacing.xs, vertical = SysalinTheme.spacing.xxs),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImdbRatingSourceLabel(
                logoModifier = Modifier.height(RatingLogoHeight),
                textStyle = MaterialTheme.typography.labelSmall,
                textColor = SysalinTheme.colors.textSecondary
            )
            Text(
                text = String.format(Locale.US, "%.1f", rating),
                style = MaterialTheme.typography.labelSmall,
                color = SysalinTheme.colors.textPrimary
            )
        }
    }
}

/**
 * The buttons over a playing trailer preview: the action (select opens the title) and the mute
 * state, each a round button sized by [sizes].
 */
@Composable
private fun TrailerPreviewButtons(muted: Boolean, sizes: TrailerButtonSizes, modifier: Modifier) {
    Row(
        modifier = modifier.padding(SysalinTheme.spacing.xs),
        horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
    ) {
        TrailerPreviewButton(Icons.Filled.Info, stringResource(R.string.cd_trailer_open_details), sizes.actionButtonPercent, sizes.actionButtonPercent)
        TrailerPreviewButton(
            if (muted) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp,
            stringResource(if (muted) R.string.cd_trailer_muted else R.string.cd_trailer_sound_on),
            sizes.muteButtonPercent,
            sizes.muteIconPercent
        )
    }
}

/** One round button over the trailer: [icon] at [iconPercent] of its size in a circle at [buttonPercent] of its. */
@Composable
private fun TrailerPreviewButton(icon: ImageVector, description: String, buttonPercent: Int, iconPercent: Int) {
    Box(
        modifier = Modifier
            .size(TrailerButtonSize * buttonPercent / 100f)
            .background(Color.Black.copy(alpha = 0.6f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = description, tint = Color.White, modifier = Modifier.size(TrailerIconSize * iconPercent / 100f))
    }
}

private val TrailerButtonSize: Dp = 28.dp
private val TrailerIconSize: Dp = 16.dp

private val RatingLogoHeight: Dp = 12.dp
