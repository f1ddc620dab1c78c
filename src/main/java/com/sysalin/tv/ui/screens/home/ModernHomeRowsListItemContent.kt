/*
 * Renders one row of the modern home screen's vertical list by picking the row at the given index
 * and forwarding it, with many settings and callbacks, to ModernRowSection. Before that call it
 * builds remembered callback objects for row-item focus, catalog selection focus,
 * continue-watching options and up/down movement between rows, so ModernRowSection receives
 * objects that persist across recompositions. The row's focus requester and its per-item requester
 * map are fetched from, or created in, maps owned by the caller, so they persist while the list
 * recycles items.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.ui.util.StableList
import com.sysalin.tv.ui.util.StableRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Declared on LazyItemScope because the receiver itself is handed to the adjacent-row navigation
 * builder as itemScope and is also a key of that remember, so a different item scope gets a new
 * navigation lambda.
 */
@Composable
internal fun LazyItemScope.ModernHomeRowsListItemContent(
    index: Int,
    items: List<HeroCarouselRow>,
    carouselRows: StableList<HeroCarouselRow>,
    focusedItemByRowMap: Map<String, CatalogItem>,
    rowNavigationScope: CoroutineScope,
    verticalRowListState: LazyListState,
    onContinueWatchingOptions: (CatalogItem) -> Unit,
    rowFocusRequesters: MutableMap<String, FocusRequester>,
    focusState: HomeScreenFocusState,
    firstRowKey: String,
    onNavigateUpFromFirstRow: (() -> Unit)?,
    stableItemFocusRequestersByRow: MutableMap<String, StableRef<MutableMap<String, FocusRequester>>>,
    isVerticalRowsScrollingState: State<Boolean>,
    defaultBringIntoViewSpec: BringIntoViewSpec,
    focusedItemByRow: StableRef<MutableMap<String, FocusedCatalogItemState>>,
    rowListStates: StableRef<MutableMap<String, LazyListState>>,
    loadMoreRequestedTotals: StableRef<MutableMap<String, Int>>,
    pendingRowFocusKey: State<String?>,
    pendingRowFocusIndex: State<Int>,
    pendingRowFocusNonce: State<Int>,
    onPendingRowFocusCleared: () -> Unit,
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
    isCatalogItemWatched: (CatalogItem) -> Boolean,
    onCatalogItemLongPress: (CatalogItem, Int) -> Unit,
    onItemFocus: (CatalogItem) -> Unit,
    onPreloadAdjacentItem: (CatalogItem) -> Unit,
    enrichedPreviews: State<Map<String, HeroMediaState>>,
    onNavigateToDetail: (String, String, String) -> Unit,
    onNavigateToFolderDetail: (String, String) -> Unit,
    onLoadMoreCatalog: (String, String, String?) -> Unit,
    onBackdropInteraction: () -> Unit,
    onExpandedCatalogFocusKeyChange: (String?) -> Unit,
    sharedPlaceholderShimmerOffsetState: State<Float>,
    rowNavigationJob: MutableState<Job?>,
    activeRowKey: State<String?>,
    activeItemIndex: State<Int>,
    lastHeroNavigationAtMs: State<Long>,
    onHeroFocusSettleDelayChange: (Long) -> Unit,
    onLastHeroNavigationAtMsChange: (Long) -> Unit,
    onActiveRowKeyChange: (String?) -> Unit,
    onActiveItemIndexChange: (Int) -> Unit,
    lastFocusedContinueWatchingIndex: State<Int>,
    onLastFocusedContinueWatchingIndexChange: (Int) -> Unit,
    focusedCatalogSelection: State<StableCatalogSelectionState?>,
    onFocusedCatalogSelectionChange: (StableCatalogSelectionState?) -> Unit,
    onRowItemFocusedInternal: (RowKind, String, Int) -> Unit,
    onFocusedHeroMediaNonceChange: (Int) -> Unit,
    focusedHeroMediaNonce: State<Int>
) {
    // index must be valid for items; it is also compared against carouselRows.list further down,
    // so both lists are expected to hold the same rows in the same order.
    val row = items[index]
    // Rebuilt only when carouselRows, focusedItemByRowMap, the item scope, rowNavigationScope or
    // verticalRowListState change; rowNavigationJob and both focus-requester maps are captured
    // from the composition that built it and are not keys.
    val focusAdjacentRow = remember(carouselRows, focusedItemByRowMap, this, rowNavigationScope, verticalRowListState) {
        { targetIndex: Int ->
            focusAdjacentRowLambda(
                carouselRows = carouselRows,
                focusedItemByRowMap = focusedItemByRowMap,
                rowNavigationScope = rowNavigationScope,
                rowNavigationJob = rowNavigationJob,
                stableItemFocusRequestersByRow = stableItemFocusRequestersByRow,
                rowFocusRequesters = rowFocusRequesters,
                itemScope = this@ModernHomeRowsListItemContent,
                targetIndex = targetIndex,
                verticalRowListState = verticalRowListState
            )
        }
    }
    // Keyed on the incoming callback, so a new onContinueWatchingOptions yields a new wrapper and
    // an unchanged one keeps the same instance.
    val stableOnContinueWatchingOptions = remember(onContinueWatchingOptions) {
        stableOnContinueWatchingOptionsLambda(
            onContinueWatchingOptions = onContinueWatchingOptions
        )
    }
    // Remembered with no keys, so it is built once for as long as this item stays in composition.
    // The State holders it receives keep later values reachable, but callbacks or a
    // focusedItemByRowMap passed in later compositions are not picked up.
    val stableOnRowItemFocused = remember {
        stableOnRowItemFocusedLambda(
            activeRowKey = activeRowKey,
            activeItemIndex = activeItemIndex,
            lastHeroNavigationAtMs = lastHeroNavigationAtMs,
            onHeroFocusSettleDelayChange = onHeroFocusSettleDelayChange,
            onLastHeroNavigationAtMsChange = onLastHeroNavigationAtMsChange,
            onActiveRowKeyChange = onActiveRowKeyChange,
            onActiveItemIndexChange = onActiveItemIndexChange,
            focusedItemByRowMap = focusedItemByRowMap,
            lastFocusedContinueWatchingIndex = lastFocusedContinueWatchingIndex,
            onLastFocusedContinueWatchingIndexChange = onLastFocusedContinueWatchingIndexChange,
            focusedCatalogSelection = focusedCatalogSelection,
            onFocusedCatalogSelectionChange = onFocusedCatalogSelectionChange,
            onRowItemFocusedInternal = onRowItemFocusedInternal
        )
    }
    // Keyed on row.key, and activeRowKey.value is read only when the lambda is invoked, not here.
    // A change of the active row therefore does not recompose this item through this line.
    // Example: if activeRowKey holds "trending" and row.key is "trending", the call returns true;
    // for any other key it returns false.
    val isActiveRow = remember(row.key) {
        { activeRowKey.value == row.key }
    }
    // Also remembered without keys: it keeps the State holders and callbacks from its first
    // composition for as long as this item stays in composition.
    val stableOnCatalogSelectionFocused = remember {
        stableOnCatalogSelectionFocusedLambda(
            focusedCatalogSelection = focusedCatalogSelection,
            onFocusedCatalogSelectionChange = onFocusedCatalogSelectionChange,
            onFocusedHeroMediaNonceChange = onFocusedHeroMediaNonceChange,
            focusedHeroMediaNonce = focusedHeroMediaNonce
        )
    }
    // getOrPut keeps a single FocusRequester per row key in the caller's map, so the same
    // requester is reused after recomposition or after the row scrolls away and back; rows that
    // share a key share a requester.
    val rowFocusRequester = rowFocusRequesters.getOrPut(row.key) { FocusRequester() }
    // requestedScrollIndex falls back to 0 when focusState has no saved scroll position for this
    // row key.
    ModernRowSection(
        row = row,
        isActiveRow = isActiveRow,
        rowFocusRequester = rowFocusRequester,
        isVerticalRowsScrolling = isVerticalRowsScrollingState,
        contentPadding = 14.dp,
        defaultBringIntoViewSpec = defaultBringIntoViewSpec,
        requestedScrollIndex = focusState.catalogRowScrollStates[row.key] ?: 0,
        focusedItemByRow = focusedItemByRow,
        rowListStates = rowListStates,
        loadMoreRequestedTotals = loadMoreRequestedTotals,
        pendingRowFocusKey = pendingRowFocusKey,
        pendingRowFocusIndex = pendingRowFocusIndex,
        pendingRowFocusNonce = pendingRowFocusNonce,
        onPendingRowFocusCleared = onPendingRowFocusCleared,
        onRowItemFocused = stableOnRowItemFocused,
        // The first row hands upward navigation to the caller; other rows move focus to the row above.
        onNavigateUp = if (row.key == firstRowKey) {
            // When the caller supplies no handler for the first row, onNavigateUp is null;
            // otherwise the wrapper is remembered against that handler. Because this remember sits
            // inside a conditional branch, its value is discarded if the row stops or starts being
            // the first row.
            onNavigateUpFromFirstRow?.let { navUp ->
                remember(navUp) {
                    // The wrapper is also given rowNavigationJob, the same job holder used by
                    // focusAdjacentRow.
                    navigateUpFromFirstRowLambda(
                        navUp = navUp,
                        rowNavigationJob = rowNavigationJob
                    )
                }
            }
        } else {
            // Remembered against both focusAdjacentRow and index, so the up callback is rebuilt
            // when the row moves to another position or the navigation lambda is rebuilt.
            remember(focusAdjacentRow, index) {
                // The previous-row callback receives this row's own index together with the shared
                // adjacent-row lambda.
                onPreviousRowLambda(
                    focusAdjacentRow = focusAdjacentRow,
                    index = index
                )
            }
        },
        onNavigateDown = if (index < carouselRows.list.lastIndex) {
            // Only rows before the last get a down callback. Example: with 5 carousel rows,
            // lastIndex is 4, so indexes 0 to 3 get one and index 4 gets null.
            remember(focusAdjacentRow, index) {
                onNextRowLambda(
                    focusAdjacentRow = focusAdjacentRow,
                    index = index
                )
            }
        } else {
            // A null onNavigateDown is passed for the last row, so no down callback exists there.
            null
        },
        useLandscapePosters = useLandscapePosters,
        showLabels = showLabels,
        posterCardCornerRadius = posterCardCornerRadius,
        focusedPosterBackdropTrailerMuted = focusedPosterBackdropTrailerMuted,
        effectiveExpandEnabled = effectiveExpandEnabled,
        effectiveAutoplayEnabled = effectiveAutoplayEnabled,
        trailerPlaybackTarget = trailerPlaybackTarget,
        expandedCatalogFocusKey = expandedCatalogFocusKey,
        expandedTrailerPreviewUrl = expandedTrailerPreviewUrl,
        expandedTrailerPreviewAudioUrl = expandedTrailerPreviewAudioUrl,
        portraitCatalogCardWidth = portraitCatalogCardWidth,
        portraitCatalogCardHeight = portraitCatalogCardHeight,
        landscapeCatalogCardWidth = landscapeCatalogCardWidth,
        landscapeCatalogCardHeight = landscapeCatalogCardHeight,
        continueWatchingCardWidth = continueWatchingCardWidth,
        continueWatchingCardHeight = continueWatchingCardHeight,
        blurUnwatchedEpisodes = blurUnwatchedEpisodes,
        useEpisodeThumbnails = useEpisodeThumbnails,
        continueWatchingCardStyle = continueWatchingCardStyle,
        continueWatchingCornerRadius = continueWatchingCornerRadius,
        onContinueWatchingClick = onContinueWatchingClick,
        onContinueWatchingOptions = stableOnContinueWatchingOptions,
        isCatalogItemWatched = isCatalogItemWatched,
        onCatalogItemLongPress = onCatalogItemLongPress,
        onItemFocus = onItemFocus,
        onPreloadAdjacentItem = onPreloadAdjacentItem,
        enrichedPreviews = enrichedPreviews,
        onCatalogSelectionFocused = stableOnCatalogSelectionFocused,
        onNavigateToDetail = onNavigateToDetail,
        onNavigateToFolderDetail = onNavigateToFolderDetail,
        onLoadMoreCatalog = onLoadMoreCatalog,
        onBackdropInteraction = onBackdropInteraction,
        onExpandedTrailerItemChanged = onExpandedCatalogFocusKeyChange,
        sharedPlaceholderShimmerOffset = sharedPlaceholderShimmerOffsetState,
        itemFocusRequesters = stableItemFocusRequestersByRow.getOrPut(row.key) {
            // Each row key gets its own StableRef-wrapped map of item focus requesters. It is
            // created on first use and kept in the caller's map afterwards, so item requesters
            // survive this item leaving and re-entering composition.
            StableRef(mutableMapOf())
        }
    )
}
