/*
 * Composables for the Home cards. The Grid Home gets its section title, See all cell and folder
 * cell. The Modern Home gets its catalog or folder card and its continue-watching card, with
 * helpers for the episode label and the progress bar. The Modern cards keep no state of their own:
 * focus, expansion, enriched metadata and shimmer come in as parameters, and focus, clicks and the
 * Menu key go out through callbacks. Both Modern cards draw on PosterCardSurface and treat a Menu
 * key-down as their secondary action.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.components.FolderCard
import com.sysalin.tv.ui.components.PosterCardStyle
import com.sysalin.tv.ui.components.PosterCardSurface
import com.sysalin.tv.ui.components.formatContinueWatchingProgressLabel
import com.sysalin.tv.ui.theme.SysalinTheme

/** A section title of the Grid Home (a catalog's or a collection's name). */
@Composable
internal fun SectionDivider(title: String, modifier: Modifier = Modifier) {
    // The title spans the full width and stays on one ellipsized line.
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
        color = SysalinTheme.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = SysalinTheme.spacing.lg, bottom = SysalinTheme.spacing.xs)
    )
}

/** The last cell of a catalog in the Grid Home: opens the whole catalog. */
@Composable
internal fun SeeAllGridCard(
    onClick: () -> Unit,
    posterCardStyle: PosterCardStyle,
    focusRequester: FocusRequester?,
    label: String,
) {
    // Sized exactly like a poster card of the same style; the focus requester is attached only
    // when one is given.
    PosterCardSurface(
        onClick = onClick,
        posterCardStyle = posterCardStyle,
        modifier = Modifier
            .size(posterCardStyle.width, posterCardStyle.height)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
    ) {
        // The label alone, centred in the card.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = label, style = MaterialTheme.typography.titleSmall, color = SysalinTheme.colors.textPrimary)
        }
    }
}

/** A folder of a collection in the Grid Home. */
@Composable
internal fun GridCollectionFolderCard(
    folder: CollectionFolder,
    collectionTitle: String,
    focusGlowEnabled: Boolean,
    posterCardStyle: PosterCardStyle,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
) {
    // FolderCard gets a Collection made only of the folder's id and the collection title. With
    // glow off, the border width is set to 0.dp.
    FolderCard(
        folder = folder,
        collection = Collection(id = folder.id, name = collectionTitle),
        posterCardStyle = if (focusGlowEnabled) posterCardStyle else posterCardStyle.copy(borderWidth = 0.dp),
        onClick = onClick,
        onFocused = onFocused,
        focusRequester = focusRequester,
    )
}

/**
 * A catalog or folder card of the Modern Home: its image at the card's size (a shimmering box
 * for a placeholder), a watched mark, and the title under it with labels on. Focus reports the
 * card to the row, the hero and the neighbours' preload; Menu is the long press.
 */
@Composable
internal fun ModernCatalogRowItem(
    item: ModernCarouselItem,
    payload: ModernPayload,
    itemFocusRequester: FocusRequester,
    isFocused: Boolean,
    useLandscapePosters: Boolean,
    showLabels: Boolean,
    shimmerPhase: State<Float>,
    posterShape: Dp,
    portraitCardWidth: Dp,
    portraitCardHeight: Dp,
    landscapeCardWidth: Dp,
    landscapeCardHeight: Dp,
    trailerMuted: Boolean,
    expandEnabled: Boolean,
    autoplayEnabled: Boolean,
    trailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    onExpandStable: () -> Boolean,
    onPlayerStable: () -> String?,
    onAudioPlayerStable: () -> String?,
    isCatalogItemWatched: (MetaPreview) -> Boolean,
    isEpisodeRow: Boolean,
    onFocused: () -> Unit,
    onItemFocused: (ModernPayload) -> Unit,
    onPreloadAdjacentItem: () -> Unit,
    onCatalogSelectionFocused: (String) -> Unit,
    onNavigateToDetail: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String?) -> Unit,
    onCatalogItemLongPress: () -> Unit,
    onBackdropInteraction: () -> Unit,
    onExpandedFocusKeyChange: (String?) -> Unit,
    enrichedPreviews: State<Map<ModernPayload, MetaPreview>>,
) {
    // An enriched preview for this payload wins over the item's own; both are null for
    // placeholders and folders.
    val meta = enrichedPreviews.value[payload] ?: item.metaPreview
    // onExpandStable is only called when expansion is enabled.
    val expanded = expandEnabled && onExpandStable()
    // Image request size, worked out separately from the drawn size below.
    val metrics = catalogCardRequestMetrics(
        item, useLandscapePosters, portraitCardWidth, portraitCardHeight, landscapeCardWidth, landscapeCardHeight, expandEnabled
    )
    // The landscape size is used when landscape posters are on or this card is expanded.
    val cardWidth = if (useLandscapePosters || expanded) landscapeCardWidth else portraitCardWidth
    val cardHeight = if (useLandscapePosters || expanded) landscapeCardHeight else portraitCardHeight
    val style = PosterCardStyle(width = cardWidth, height = cardHeight, cornerRadius = posterShape)
    // Continue-watching payloads have no focus key.
    val focusKey = when (payload) {
        is ModernPayload.Catalog -> payload.focusKey
        is ModernPayload.CollectionFolder -> payload.focusKey
        is ModernPayload.ContinueWatching -> null
    }
    // Only catalog items get an item test tag.
    val itemId = (payload as? ModernPayload.Catalog)?.itemId
    Column(modifier = Modifier.width(cardWidth)) {
        // onBackdropInteraction runs before every click; a catalog card opens details only when it
        // has a preview, so a placeholder click does nothing.
        PosterCardSurface(
            onClick = {
                onBackdropInteraction()
                when (payload) {
                    is ModernPayload.Catalog -> if (meta != null) onNavigateToDetail(payload.itemId, payload.itemType, payload.addonBaseUrl)
                    is ModernPayload.CollectionFolder -> onNavigateToFolderDetail(payload.collectionId, payload.folderId)
                    is ModernPayload.ContinueWatching -> Unit
                }
            },
            posterCardStyle = style,
            modifier = Modifier
                .size(cardWidth, cardHeight)
                .focusRequester(itemFocusRequester)
                .then(if (itemId != null) Modifier.testTag(HomeTestTags.item(itemId)) else Modifier)
                .onFocusChanged { state ->
                    if (state.isFocused) {
                        // Order on focus: the row first, then the focused payload, then preloading
                        // of neighbours.
                        onFocused()
                        onItemFocused(payload)
                        onPreloadAdjacentItem()
                        // The selection key is reported only for catalog cards; folders still
                        // report their key below when expansion is enabled.
                        if (focusKey != null && payload is ModernPayload.Catalog) onCatalogSelectionFocused(focusKey)
                        if (expandEnabled) onExpandedFocusKeyChange(focusKey)
                    }
                }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Menu) {
                        onCatalogItemLongPress()
                        true
                    } else {
                        false
                    }
                }
        ) {
            // An expanded card prefers the preview's background and otherwise keeps the item
            // image.
            val imageUrl = if (expanded) meta?.background ?: item.imageUrl else item.imageUrl
            // No image means a placeholder; the box alpha is 0.5 + 0.3 × phase, e.g. phase 0.5
            // gives 0.65.
            if (imageUrl == null) {
                val phase = shimmerPhase.value
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(SysalinTheme.colors.backgroundElevated.copy(alpha = 0.5f + 0.3f * phase))
                )
            } else {
                val density = LocalDensity.current
                // The memory cache key includes the pixel size, so one URL at two sizes is cached
                // twice; coerceAtLeast(1) keeps the requested size positive when a dimension
                // rounds to 0.
                val widthPx = with(density) { metrics.width.roundToPx() }
                val heightPx = with(density) { metrics.height.roundToPx() }
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .memoryCacheKey("${imageUrl}_${widthPx}x$heightPx")
                        .size(widthPx.coerceAtLeast(1), heightPx.coerceAtLeast(1))
                        .build(),
                    contentDescription = meta?.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            // The watched mark is skipped in episode rows and for cards without a preview.
            if (meta != null && !isEpisodeRow && isCatalogItemWatched(meta)) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = stringResource(R.string.library_watched_filter_watched),
                    tint = SysalinTheme.colors.primary,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(SysalinTheme.spacing.xs)
                        .size(20.dp)
                )
            }
        }
        // A focused card's label switches to the primary text colour.
        if (showLabels && meta != null) {
            Text(
                text = meta.name,
                style = MaterialTheme.typography.bodySmall,
                color = if (isFocused) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = SysalinTheme.spacing.xs)
            )
        }
    }
}

/**
 * A continue-watching card: the title's backdrop (its poster in the poster style), the title and
 * episode, how far it was watched as a bar and as time left. Menu asks for its options.
 */
@Composable
internal fun ModernContinueWatchingRowItem(
    item: ModernPayload.ContinueWatching,
    itemFocusRequester: FocusRequester,
    isFocused: Boolean,
    cardWidth: Dp,
    cardHeight: Dp,
    blurUnwatchedEpisodes: Boolean,
    useEpisodeThumbnails: Boolean,
    style: ContinueWatchingCardStyle,
    cornerRadius: Dp,
    onFocused: () -> Unit,
    onClick: (ModernPayload.ContinueWatching) -> Unit,
    onOptions: (ModernPayload.ContinueWatching) -> Unit,
) {
    val progress = item.progress
    val posterStyle = style == ContinueWatchingCardStyle.POSTER
    val wideStyle = style == ContinueWatchingCardStyle.WIDE
    // Width follows the height by style: at 150.dp high, POSTER is 100.dp wide (2:3) and WIDE is
    // 375.dp (5:2); LANDSCAPE takes the given width.
    val width = when (style) {
        ContinueWatchingCardStyle.POSTER -> cardHeight * (2f / 3f)
        ContinueWatchingCardStyle.WIDE -> cardHeight * (5f / 2f)
        ContinueWatchingCardStyle.LANDSCAPE -> cardWidth
    }
    // Poster and wide styles prefer the poster, landscape prefers the backdrop; each falls back to
    // the other.
    val image = if (posterStyle || wideStyle) progress.poster ?: progress.backdrop else progress.backdrop ?: progress.poster
    // A Next Up entry (the episode after a finished one) has not been started.
    val label = if (!progress.isInProgress()) nextUpLabel(progress, short = posterStyle) else formatContinueWatchingProgressLabel(
        progress = progress,
        resumeLabel = stringResource(R.string.cw_resume),
        percentWatchedLabel = stringResource(R.string.cw_percent_watched),
        hoursMinLeftLabel = stringResource(R.string.cw_hours_min_left),
        minLeftLabel = stringResource(R.string.cw_min_left)
    )
    // The poster style uses the short badge forms, like the label above.
    val badge = continueWatchingBadge(progress, short = posterStyle)
    // Tagged by content id, so every episode of one title shares a tag.
    Column(modifier = Modifier.width(width).testTag(HomeTestTags.item(progress.contentId))) {
        PosterCardSurface(
            onClick = { onClick(item) },
            posterCardStyle = PosterCardStyle(width = width, height = cardHeight, cornerRadius = cornerRadius),
            depthSurface = CardDepthSurface.CONTINUE_WATCHING,
            modifier = Modifier
                .size(width, cardHeight)
                .focusRequester(itemFocusRequester)
                .onFocusChanged { if (it.isFocused) onFocused() }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Menu) {
                        onOptions(item)
                        true
                    } else {
                        false
                    }
                }
        ) {
            // The wide banner has the poster at its start and the text beside it.
            val artModifier = if (wideStyle) Modifier.width(cardHeight * (2f / 3f)).fillMaxHeight() else Modifier.fillMaxSize()
            // The blur applies only to episodes (season set) when thumbnails and unwatched
            // blurring are both on.
            if (image != null) {
                AsyncImage(
                    model = image,
                    contentDescription = progress.name,
                    contentScale = ContentScale.Crop,
                    modifier = artModifier
                        .then(if (blurUnwatchedEpisodes && useEpisodeThumbnails && progress.season != null) Modifier.blur(12.dp) else Modifier)
                )
            } else {
                // Without artwork, text fills the same area the image would have taken.
                Box(artModifier, contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.cw_no_artwork),
                        style = MaterialTheme.typography.bodySmall,
                        color = SysalinTheme.colors.textTertiary
                    )
                }
            }
            // The gradient darkens the lower part, from 45% down, under the text; the wide style
            // has its text beside the poster and needs none.
            if (!wideStyle) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(0.45f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.85f)))
                )
            }
            // The badge is drawn after the gradient, so it sits on top.
            if (badge != null) ContinueWatchingBadge(badge, Modifier.align(Alignment.TopEnd))
            // In the wide style the text is centred vertically and starts after the poster's
            // width; otherwise it sits at the bottom.
            Column(
                modifier = Modifier
                    .align(if (wideStyle) Alignment.CenterStart else Alignment.BottomStart)
                    .padding(start = if (wideStyle) cardHeight * (2f / 3f) else 0.dp)
                    .fillMaxWidth()
                    .padding(SysalinTheme.spacing.sm)
            ) {
                // The title stays on one ellipsized line.
                Text(
                    text = progress.name,
                    style = MaterialTheme.typography.titleSmall,
                    color = SysalinTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The episode label is joined to the progress label with " · ", e.g. "S1E2 · "
                // then the label; a movie shows the label alone.
                Text(
                    text = listOfNotNull(episodeLabel(progress), label).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (isFocused) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textSecondary,
                    maxLines = 1
                )
                // The bar sits under the text and spans the text column's width.
                ProgressBar(fraction = progress.progressPercentage)
            }
        }
    }
}

/** "S1E2" for an episode, null for a movie. */
internal fun episodeLabel(progress: WatchProgress): String? {
    // A missing season or episode gives null: season 1, episode 2 gives "S1E2".
    val season = progress.season ?: return null
    val episode = progress.episode ?: return null
    return "S${season}E$episode"
}

/**
 * A 3.dp translucent track with the watched share filled in the primary colour.
 */
@Composable
private fun ProgressBar(fraction: Float) {
    Box(
        Modifier
            .padding(top = SysalinTheme.spacing.xs)
            .fillMaxWidth()
            .height(3.dp)
            .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(2.dp))
    ) {
        // The fraction is clamped to 0..1, so 1.3 draws a full bar and a negative value draws
        // none.
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .background(SysalinTheme.colors.primary, RoundedCornerShape(2.dp))
        )
    }
}
