/*
 * Draws one catalog as a title line over a lazy horizontal row of content cards, with an optional
 * trailing see-all card; catalogRowTitle builds the title text and SeeAllCard the last card. Two
 * pieces of state are kept per catalog id rather than per row value: a map from card index to
 * FocusRequester, and the index of the last focused card. Each card's focus callback writes that
 * index, and the next composition uses it to choose the entry card. The launched effect moves
 * focus on request using the same requester map the cards read from.
 */
package com.sysalin.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.stableItemKeys
import com.sysalin.tv.ui.theme.SysalinComponents
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * One catalog as a titled horizontal row of [ContentCard]s (Home's classic layout, search results),
 * ending with a "See all" card while the catalog has more pages and [seeAllLabel] is given.
 *
 * Focus: the row's entry card (the last focused one, else [restoreFocusIndex], else the first)
 * carries [rowFocusRequester]; [firstItemFocusRequester] sits on the first card; with
 * [enableRowFocusRestorer] focus coming back into the row returns to the card it left. A
 * [focusedItemIndex] of 0 or more scrolls to that card and focuses it (-1: none). [onFocused]
 * reports the index of each card that gains focus.
 *
 * Clicks open the title ([onNavigateToDetail] with id, type and the row's add-on URL); person
 * items go to [onSearchWithPerson] (name, id) when it is given. A long press calls [onItemLongPress].
 * The card at [expandedCardFocusedIndex] expands to its backdrop when [expandOnFocus] (see
 * [ContentCard], with [expandPauseOnFocus] and [trailerButtonSizes]) and may play its trailer
 * from [trailerPreviewUrls] (by item id).
 */
@Composable
fun CatalogRowSection(
    catalogRow: CatalogRow,
    onNavigateToDetail: (String, String, String) -> Unit,
    modifier: Modifier = Modifier,
    onNavigateToCatalogSeeAll: () -> Unit = {},
    focusedItemIndex: Int = -1,
    seeAllLabel: String? = null,
    posterCardStyle: PosterCardStyle = PosterCardStyle.Default,
    showLabels: Boolean = true,
    showAddonName: Boolean = false,
    showCatalogTypeSuffix: Boolean = false,
    enableRowFocusRestorer: Boolean = false,
    expandOnFocus: Boolean = false,
    expandedCardFocusedIndex: Int = -1,
    expandDelaySeconds: Int = DEFAULT_BACKDROP_EXPAND_DELAY_SECONDS,
    trailerPreviewUrls: Map<String, String> = emptyMap(),
    trailerPreviewAudioUrls: Map<String, String> = emptyMap(),
    onRequestTrailerPreview: (String) -> Unit = {},
    trailerCaptionEnabled: Boolean = false,
    trailerCaptionMuted: Boolean = true,
    onMetaFocus: (String) -> Unit = {},
    isItemWatched: (MetaPreview) -> Boolean = { false },
    showRatings: Boolean = false,
    onItemLongPress: ((MetaPreview, CatalogRow) -> Unit)? = null,
    onFocused: (Int) -> Unit = {},
    rowFocusRequester: FocusRequester? = null,
    listState: LazyListState = rememberLazyListState(),
    firstItemFocusRequester: FocusRequester? = null,
    restoreFocusIndex: Int = -1,
    isLandscape: Boolean = false,
    onSearchWithPerson: ((String, String) -> Unit)? = null,
    expandPauseOnFocus: Boolean = true,
    trailerButtonSizes: TrailerButtonSizes = TrailerButtonSizes(),
) {
    // Row tokens supply the list's vertical padding and the spacing between cards.
    val rowTokens = SysalinComponents.tokens.row
    val items = catalogRow.items
    // The keys are rebuilt whenever the row value changes, so newly loaded items get keys too.
    val itemKeys = remember(catalogRow) { catalogRow.stableItemKeys() }
    // Keyed by catalog id, not by the row, so requesters outlive item reloads of the same catalog;
    // being keyed by position, index i keeps its requester even if a different item now sits
    // there.
    val itemRequesters = remember(catalogRow.catalogId) { mutableMapOf<Int, FocusRequester>() }
    // Also keyed by catalog id, so the remembered focus position survives new pages and resets
    // only for a different catalog.
    val lastFocusedIndex = remember(catalogRow.catalogId) { mutableIntStateOf(-1) }
    // The card callbacks call this holder, so they always reach the newest onFocused.
    val currentOnFocused by rememberUpdatedState(onFocused)
    // Example: with 10 items, no card focused yet (-1) and restoreFocusIndex 4, the entry is card
    // 4. If items shrank to 3 after card 5 was focused, the lookup falls through to
    // restoreFocusIndex or to 0. With no items, the result is 0, but no card exists to carry it.
    val entryIndex = when {
        lastFocusedIndex.intValue in items.indices -> lastFocusedIndex.intValue
        restoreFocusIndex in items.indices -> restoreFocusIndex
        else -> 0
    }
    // An empty row never shows see-all, even when more pages exist.
    val showSeeAll = seeAllLabel != null && catalogRow.hasMore && items.isNotEmpty()

    // The effect reruns when the requested index changes or when the row goes from empty to
    // filled, so a request made before items loaded is retried once they appear.
    LaunchedEffect(focusedItemIndex, items.isNotEmpty()) {
        // Covers -1 and any index beyond the current items.
        if (focusedItemIndex !in items.indices) return@LaunchedEffect
        // It scrolls only when the card is off screen, so a visible card is not jumped to the row
        // start by scrollToItem.
        val visible = listState.layoutInfo.visibleItemsInfo.any { it.index == focusedItemIndex }
        if (!visible) listState.scrollToItem(focusedItemIndex)
        // The card must be laid out before its requester can take focus.
        withFrameNanos { }
        // getOrPut creates the requester if the card has not composed yet, and the card's own
        // getOrPut later reuses that same instance. runCatching absorbs the exception requestFocus
        // throws when the requester is not yet attached to a node.
        runCatching { itemRequesters.getOrPut(focusedItemIndex) { FocusRequester() }.requestFocus() }
    }

    // Stacks the title line above the card list, both full width.
    Column(modifier = modifier.fillMaxWidth()) {
        // The title and the add-on name sit bottom-aligned, with the same overscan inset as the
        // list below.
        Row(
            modifier = Modifier.padding(
                start = SysalinTheme.spacing.rail.overscanStart,
                end = SysalinTheme.spacing.rail.overscanStart,
                bottom = SysalinTheme.spacing.rail.titleGap
            ),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm),
            verticalAlignment = Alignment.Bottom
        ) {
            // A long title ends in an ellipsis on one line.
            Text(
                text = catalogRowTitle(catalogRow, showCatalogTypeSuffix),
                style = MaterialTheme.typography.titleMedium,
                color = SysalinTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A blank add-on name is hidden even when showAddonName is set.
            if (showAddonName && catalogRow.addonName.isNotBlank()) {
                Text(
                    text = catalogRow.addonName,
                    style = MaterialTheme.typography.labelMedium,
                    color = SysalinTheme.colors.textTertiary,
                    maxLines = 1
                )
            }
        }
        // The caller's listState drives scrolling, so the caller can keep the scroll position and
        // the launched effect can scroll it.
        LazyRow(
            state = listState,
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (enableRowFocusRestorer && rowFocusRequester != null) {
                        // When nothing is saved to restore, rowFocusRequester is the fallback.
                        Modifier.focusRestorer(rowFocusRequester)
                    } else {
                        Modifier
                    }
                ),
            contentPadding = PaddingValues(
                horizontal = SysalinTheme.spacing.rail.overscanStart,
                vertical = rowTokens.verticalPadding
            ),
            horizontalArrangement = Arrangement.spacedBy(rowTokens.itemSpacing)
        ) {
            // A card without a precomputed key falls back to its index as a string.
            itemsIndexed(items, key = { index, _ -> itemKeys.getOrElse(index) { index.toString() } }) { index, item ->
                val requester = itemRequesters.getOrPut(index) { FocusRequester() }
                // Card 0 can carry both the entry requester and the first-item requester. The card
                // also receives its own per-index requester through focusRequester.
                val entryModifier = Modifier
                    .then(if (index == entryIndex && rowFocusRequester != null) Modifier.focusRequester(rowFocusRequester) else Modifier)
                    .then(if (index == 0 && firstItemFocusRequester != null) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
                // Without onSearchWithPerson, a person item opens the detail screen like any
                // title.
                val isPerson = onSearchWithPerson != null && item.apiType.equals("person", ignoreCase = true)
                // A card's focus records its index for entryIndex, then reports the index and the
                // item id. Only the card at expandedCardFocusedIndex may expand, and trailer URLs
                // are looked up by item id.
                ContentCard(
                    item = item,
                    onClick = {
                        if (isPerson) {
                            // The name goes first and the id second.
                            onSearchWithPerson?.invoke(item.name, item.id)
                        } else {
                            // The row's add-on base URL goes with the title, so the detail screen
                            // knows which add-on served it.
                            onNavigateToDetail(item.id, item.apiType, catalogRow.addonBaseUrl)
                        }
                    },
                    modifier = entryModifier,
                    posterCardStyle = posterCardStyle,
                    showLabel = showLabels,
                    isWatched = isItemWatched(item),
                    showRating = showRatings,
                    isLandscape = isLandscape,
                    focusRequester = requester,
                    onFocused = { focusedItem ->
                        lastFocusedIndex.intValue = index
                        currentOnFocused(index)
                        onMetaFocus(focusedItem.id)
                    },
                    onLongPress = onItemLongPress?.let { longPress -> { longPress(item, catalogRow) } },
                    focusedPosterBackdropExpandEnabled = expandOnFocus && index == expandedCardFocusedIndex,
                    expandDelaySeconds = expandDelaySeconds,
                    trailerPreviewEnabled = trailerCaptionEnabled,
                    trailerPreviewUrl = trailerPreviewUrls[item.id],
                    trailerPreviewAudioUrl = trailerPreviewAudioUrls[item.id],
                    trailerPreviewMuted = trailerCaptionMuted,
                    onRequestTrailerPreview = onRequestTrailerPreview,
                    expandPauseOnFocus = expandPauseOnFocus,
                    trailerButtonSizes = trailerButtonSizes
                )
            }
            // Placed after every item, so see-all is always the last card.
            if (showSeeAll) {
                item(key = "see_all") {
                    // showSeeAll already ensures the label is non-null; orEmpty only satisfies the
                    // type.
                    SeeAllCard(
                        label = seeAllLabel.orEmpty(),
                        posterCardStyle = posterCardStyle,
                        isLandscape = isLandscape,
                        onClick = onNavigateToCatalogSeeAll
                    )
                }
            }
        }
    }
}

/**
 * The row title: the catalog name with its first letter capitalised, followed by " - " and the
 * type's label when [withTypeSuffix] (movie and series use their localised labels, other types
 * are capitalised).
 */
@Composable
internal fun catalogRowTitle(row: CatalogRow, withTypeSuffix: Boolean): String {
    // Only the first character changes: "top movies" becomes "Top movies".
    val name = row.catalogName.replaceFirstChar { it.uppercase() }
    if (!withTypeSuffix) return name
    // The match ignores case, so "Movie" and "MOVIE" both use the localised movie label.
    val typeLabel = when (row.apiType.lowercase()) {
        "movie" -> stringResource(R.string.type_movie)
        "series" -> stringResource(R.string.type_series)
        else -> row.apiType.replaceFirstChar { it.uppercase() }
    }
    // Example: "Popular" with type "series" gives "Popular - Series" (the localised label). A
    // blank apiType gives just the name.
    return if (typeLabel.isBlank()) name else "$name - $typeLabel"
}

/** The last card of a row that opens the whole catalog. */
@Composable
internal fun SeeAllCard(
    label: String,
    posterCardStyle: PosterCardStyle,
    isLandscape: Boolean,
    onClick: () -> Unit,
) {
    // The card uses the style's width for the row's shape and the style's height, so it matches
    // the size of a non-expanded content card in the same row.
    val width = posterCardStyle.widthFor(if (isLandscape) PosterShape.LANDSCAPE else PosterShape.POSTER)
    PosterCardSurface(
        onClick = onClick,
        posterCardStyle = posterCardStyle,
        modifier = Modifier.size(width, posterCardStyle.height)
    ) {
        // The label is centred over the whole card.
        Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall,
                color = SysalinTheme.colors.textPrimary
            )
        }
    }
}
