/*
 * Draws one row of the Modern Home and handles its focus, scrolling and paging. ModernRowSection
 * keeps its per-row state in maps it shares with its caller: the scroll state, the last focused
 * item, the load-more totals and the item focus requesters. Because that state lives outside this
 * composable, coming back to a row resumes its scroll position and its focused card. Cards report
 * focus through markItemFocused, which updates those maps, passes the event on to onRowItemFocused
 * and may ask for the next page. A focus restore, restarted by a nonce, scrolls an item into view
 * and focuses it after one frame. The outer Box previews Up and Down key presses before its cards
 * see them.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.focusGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.StableRef

/**
 * One row of the Modern Home: its title over a horizontal list of cards. Up and Down go to the
 * rows around it through [onNavigateUp]/[onNavigateDown]; focus coming into the row lands on the
 * item it last focused. Near the end of a catalog that has more, the row asks for its next page.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ModernRowSection(
    row: HeroCarouselRow,
    isActiveRow: () -> Boolean,
    rowFocusRequester: FocusRequester,
    isVerticalRowsScrolling: State<Boolean>,
    contentPadding: Dp,
    defaultBringIntoViewSpec: BringIntoViewSpec,
    requestedScrollIndex: Int,
    focusedItemByRow: StableRef<MutableMap<String, FocusedCatalogItemState>>,
    rowListStates: StableRef<MutableMap<String, LazyListState>>,
    loadMoreRequestedTotals: StableRef<MutableMap<String, Int>>,
    pendingRowFocusKey: State<String?>,
    pendingRowFocusIndex: State<Int>,
    pendingRowFocusNonce: State<Int>,
    onPendingRowFocusCleared: () -> Unit,
    onRowItemFocused: (String, Int, Boolean) -> Unit,
    onNavigateUp: (() -> Unit)?,
    onNavigateDown: (() -> Unit)?,
    useLandscapePosters: Boolean,
    showLabels: Boolean,
    posterCardCornerRadius: Dp,
    focusedPosterBackdropTrailerMuted: Boolean,
    effectiveExpandEnabled: Boolean,
    effectiveAutoplayEnabled: Boolean,
    trailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    expandedCatalogFocusKey: State<String?>,
    expandedTrailerPreviewUrl: () -> String?,
    expandedTrailerPreviewAudioUrl: () -> String?,
    portraitCatalogCardWidth: Dp,
    portraitCatalogCardHeight: Dp,
    landscapeCatalogCardWidth: Dp,
    landscapeCatalogCardHeight: Dp,
    continueWatchingCardWidth: Dp,
    continueWatchingCardHeight: Dp,
    blurUnwatchedEpisodes: Boolean,
    useEpisodeThumbnails: Boolean,
    continueWatchingCardStyle: ContinueWatchingCardStyle,
    continueWatchingCornerRadius: Dp,
    onContinueWatchingClick: (CatalogItem) -> Unit,
    onContinueWatchingOptions: (ModernPayload.ContinueWatching) -> Unit,
    isCatalogItemWatched: (CatalogItem) -> Boolean,
    onCatalogItemLongPress: (CatalogItem, Int) -> Unit,
    onItemFocus: (CatalogItem) -> Unit,
    onPreloadAdjacentItem: (CatalogItem) -> Unit,
    enrichedPreviews: State<Map<String, HeroMediaState>>,
    onCatalogSelectionFocused: (String) -> Unit,
    onNavigateToDetail: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
    onLoadMoreCatalog: (String, String, String?) -> Unit,
    onBackdropInteraction: () -> Unit,
    onExpandedTrailerItemChanged: (String?) -> Unit,
    sharedPlaceholderShimmerOffset: State<Float>,
    itemFocusRequesters: StableRef<MutableMap<String, FocusRequester>>,
) {
    // Items are read at composition time. Callbacks that must see later pages read latestRow
    // instead.
    val items = row.items.list
    // The LazyListState is stored in the caller's map under the row key, so it outlives this
    // composable leaving composition and keeps its scroll offset.
    val listState = rowListStates.value.getOrPut(row.key) {
        // The clamp applies only when the state is first created. For example, a requested index
        // of 9 with 4 items gives 3. With 0 items the upper bound is coerced up to 0, so the range
        // is 0..0 and the index becomes 0.
        LazyListState(firstVisibleItemIndex = requestedScrollIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
    }
    // This map is handed to the item content as itemFocusRequesters. It is read by onEnter, by the
    // pending-focus effect and by the SideEffect copy. It is reset when the row key changes.
    val requestersByIndex = remember(row.key) { mutableMapOf<Int, FocusRequester>() }
    // This value is seeded from the shared focusedItemByRow map. A value of −1 means nothing has
    // been focused yet, and onEnter then falls back to the first visible item.
    val rowFocusedIndex = remember(row.key) { mutableIntStateOf(focusedItemByRow.value[row.key]?.index ?: -1) }
    // This is true while either this row or the vertical list of rows is scrolling. derivedStateOf
    // notifies readers only when the combined value flips.
    val isRowScrolling = remember(listState) { derivedStateOf { listState.isScrollInProgress || isVerticalRowsScrolling.value } }
    // This has no remember key, so it survives a change of row key. This function only passes it
    // to the item content.
    val isExpansionScrollActive = remember { mutableStateOf(false) }
    // markItemFocused is remembered per row key only. These updated states let it see the current
    // row and callbacks rather than those from its first composition.
    val latestRow by rememberUpdatedState(row)
    val latestOnRowItemFocused by rememberUpdatedState(onRowItemFocused)
    val latestOnLoadMore by rememberUpdatedState(onLoadMoreCatalog)

    // The cards report focus here first: the row remembers its item and asks for more near its end.
    val markItemFocused = remember(row.key) {
        { rowKey: String, index: Int, isContinueWatching: Boolean ->
            rowFocusedIndex.intValue = index
            // Reading the row at call time keeps the item lookup and the size in step with pages
            // that loaded after the lambda was created.
            val current = latestRow
            val item = current.items.list.getOrNull(index)
            // Continue-watching cards, folder cards and out-of-range indexes store a null focus
            // key next to their index.
            focusedItemByRow.value[rowKey] = FocusedCatalogItemState(index, (item?.payload as? ModernPayload.Catalog)?.focusKey)
            latestOnRowItemFocused(rowKey, index, isContinueWatching)
            val total = current.items.list.size
            // The last total a load was requested at is passed in so the check can take earlier
            // requests into account.
            if (shouldRequestLoadMore(index, total, current.hasMore, loadMoreRequestedTotals.value[rowKey])) {
                // The size is recorded before the callback runs, so the next focus event sees the
                // total this request was made at.
                loadMoreRequestedTotals.value[rowKey] = total
                latestOnLoadMore(current.catalogId, current.addonId, current.apiType)
            }
        }
    }
    // This maps each catalog payload to its enriched MetaPreview, matched by itemId. For example,
    // an item with itemId "tt1" picks up enriched["tt1"].item. Non-catalog items and items without
    // enrichment are left out.
    val enrichedByPayload = remember(row, enrichedPreviews) {
        derivedStateOf {
            val enriched = enrichedPreviews.value
            if (enriched.isEmpty()) {
                // An empty source skips walking the row entirely.
                emptyMap()
            } else {
                row.items.list.mapNotNull { item ->
                    val payload = item.payload as? ModernPayload.Catalog ?: return@mapNotNull null
                    enriched[payload.itemId]?.let { payload to it.item }
                }.toMap<ModernPayload, MetaPreview>()
            }
        }
    }
    // The result is called once per index inside the LazyRow. Most of the callbacks here wrap
    // payloads in a CatalogItem tagged with row.key. onItemFocus looks up the index by payload
    // equality; when nothing matches, the index is −1 and the preview is null.
    val itemContent = ModernRowSectionItemContent(
        items = items,
        itemFocusRequesters = requestersByIndex,
        row = row,
        continueWatchingCardWidth = continueWatchingCardWidth,
        continueWatchingCardHeight = continueWatchingCardHeight,
        blurUnwatchedEpisodes = blurUnwatchedEpisodes,
        useEpisodeThumbnails = useEpisodeThumbnails,
        continueWatchingCardStyle = continueWatchingCardStyle,
        continueWatchingCornerRadius = continueWatchingCornerRadius,
        onContinueWatchingClick = { payload -> onContinueWatchingClick(CatalogItem(payload = payload, rowKey = row.key)) },
        onContinueWatchingOptions = onContinueWatchingOptions,
        effectiveExpandEnabled = effectiveExpandEnabled,
        isRowScrollingState = isRowScrolling,
        expandedCatalogFocusKey = expandedCatalogFocusKey,
        onRowItemFocused = markItemFocused,
        pendingRowFocusKey = pendingRowFocusKey,
        pendingRowFocusIndex = pendingRowFocusIndex,
        onPendingRowFocusCleared = onPendingRowFocusCleared,
        isActiveRow = isActiveRow,
        rowFocusedIndex = rowFocusedIndex,
        onCatalogItemLongPress = { meta, payload ->
            onCatalogItemLongPress(CatalogItem(payload, meta, row.key), rowFocusedIndex.intValue)
        },
        isExpansionScrollActive = isExpansionScrollActive,
        onPreloadAdjacentItem = { meta ->
            if (meta != null) onPreloadAdjacentItem(CatalogItem(payload = ModernPayload.Catalog(meta.id, meta.apiType, meta.sourceAddonBaseUrl.orEmpty(), meta.id), metaPreview = meta, rowKey = row.key))
        },
        useLandscapePosters = useLandscapePosters,
        showLabels = showLabels,
        placeholderShimmerOffsetState = sharedPlaceholderShimmerOffset,
        posterCardCornerRadius = posterCardCornerRadius,
        portraitCatalogCardWidth = portraitCatalogCardWidth,
        portraitCatalogCardHeight = portraitCatalogCardHeight,
        landscapeCatalogCardWidth = landscapeCatalogCardWidth,
        landscapeCatalogCardHeight = landscapeCatalogCardHeight,
        focusedPosterBackdropTrailerMuted = focusedPosterBackdropTrailerMuted,
        effectiveAutoplayEnabled = effectiveAutoplayEnabled,
        trailerPlaybackTarget = trailerPlaybackTarget,
        expandedTrailerPreviewUrl = expandedTrailerPreviewUrl,
        expandedTrailerPreviewAudioUrl = expandedTrailerPreviewAudioUrl,
        isCatalogItemWatched = { meta -> isCatalogItemWatched(CatalogItem(ModernPayload.Catalog(meta.id, meta.apiType, "", meta.id), meta, row.key)) },
        onItemFocus = { payload ->
            val index = items.indexOfFirst { it.payload == payload }
            onItemFocus(CatalogItem(payload, items.getOrNull(index)?.metaPreview, row.key, index))
        },
        onCatalogSelectionFocused = onCatalogSelectionFocused,
        onNavigateToDetail = onNavigateToDetail,
        onNavigateToFolderDetail = { collectionId, folderId -> if (folderId != null) onNavigateToFolderDetail(collectionId, folderId) },
        onBackdropInteraction = onBackdropInteraction,
        onExpandedCatalogFocusKeyChange = onExpandedTrailerItemChanged,
        enrichedPreviews = enrichedByPayload,
    )
    // The shared map names each item's requester by its index, for focus moves between rows.
    SideEffect {
        // The copy runs after every successful composition. Entries are added or overwritten under
        // the index as a string, and nothing is removed here. focusAdjacentRowLambda finds
        // requesters by that string.
        requestersByIndex.forEach { (index, requester) -> itemFocusRequesters.value[index.toString()] = requester }
    }
    // A focus restore aimed at this row (returning to Home) brings its item into view and focuses it.
    LaunchedEffect(pendingRowFocusNonce.value) {
        // The effect restarts on every nonce change, so the same key and index can be restored
        // again. Rows other than the target return immediately.
        if (pendingRowFocusKey.value != row.key) return@LaunchedEffect
        // The index is clamped the same way as the initial scroll index. An empty row yields 0,
        // which then finds no requester.
        val index = pendingRowFocusIndex.value.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        if (listState.layoutInfo.visibleItemsInfo.none { it.index == index }) listState.scrollToItem(index)
        // Waiting one frame lets the scrolled-in card compose and attach its requester before
        // focus is asked for.
        withFrameNanos { }
        // A missing requester does nothing, and a failed request is swallowed. The pending focus
        // is not cleared here.
        runCatching { requestersByIndex[index]?.requestFocus() }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(HomeTestTags.row(row.key))
            .padding(bottom = SysalinTheme.spacing.md),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        // The title is limited to one line, so long catalog names do not change the row's height.
        Text(
            text = row.title,
            style = MaterialTheme.typography.titleMedium,
            color = SysalinTheme.colors.textPrimary,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = contentPadding)
        )
        // The given spec controls how this row scrolls a focused card into view, overriding any
        // spec provided higher up.
        CompositionLocalProvider(LocalBringIntoViewSpec provides defaultBringIntoViewSpec) {
            Box(
                modifier = Modifier
                    .focusRequester(rowFocusRequester)
                    .focusProperties {
                        // Focus entering the row goes to the remembered index, or to the first
                        // visible index when the remembered value is −1. If that index has no
                        // requester, focus goes to the lowest index in the map. An empty map
                        // leaves focus to the default search.
                        onEnter = {
                            val remembered = rowFocusedIndex.intValue
                            val target = if (remembered >= 0) remembered else listState.firstVisibleItemIndex
                            (requestersByIndex[target] ?: requestersByIndex.entries.minByOrNull { it.key }?.value)
                                ?.let { runCatching { it.requestFocus() } }
                        }
                    }
                    .focusGroup()
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Only key-down events are handled. Key-up events return false.
                        when (event.key) {
                            // Up is consumed only when a handler exists. A null handler returns
                            // false, so normal focus search moves focus instead.
                            Key.DirectionUp -> onNavigateUp?.let { it(); true } ?: false
                            Key.DirectionDown -> onNavigateDown?.let { it(); true } ?: false
                            else -> false
                        }
                    }
            ) {
                // The LazyRow uses the state from the shared map, so its scroll position persists
                // across recompositions and revisits.
                LazyRow(
                    state = listState,
                    contentPadding = PaddingValues(horizontal = contentPadding, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md),
                ) {
                    // Keys come from modernItemKey. Continue-watching keys include the index, so a
                    // continue-watching card that changes place gets a new key and fresh item
                    // state.
                    items(count = items.size, key = { index -> modernItemKey(items[index], index) }) { index ->
                        itemContent(this, index)
                    }
                }
            }
        }
    }
}

/** A card's key in its row: its focus key, or its place for a continue-watching card. */
private fun modernItemKey(item: ModernCarouselItem, index: Int): Any = when (val payload = item.payload) {
    is ModernPayload.Catalog -> payload.focusKey
    is ModernPayload.CollectionFolder -> payload.focusKey
    is ModernPayload.ContinueWatching -> "cw#${payload.progress.videoId}#$index"
}
