package com.sysalin.tv.ui.screens.home

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.sysalin.tv.ui.util.StableList
import com.sysalin.tv.ui.util.StableRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The size a Modern card asks its image at (the card's own size). */
data class CardRequestMetrics(val width: Dp, val height: Dp)

/**
 * The image size of [item]'s card: landscape with landscape posters (or when the focused card
 * expands to a landscape backdrop, which the same image then fills), else portrait.
 */
internal fun catalogCardRequestMetrics(
    item: ModernCarouselItem,
    useLandscapePosters: Boolean,
    portraitCatalogCardWidth: Dp,
    portraitCatalogCardHeight: Dp,
    landscapeCatalogCardWidth: Dp,
    landscapeCatalogCardHeight: Dp,
    effectiveExpandEnabled: Boolean,
): CardRequestMetrics {
    val landscape = useLandscapePosters || (effectiveExpandEnabled && item.payload is ModernPayload.Catalog)
    return if (landscape) {
        CardRequestMetrics(landscapeCatalogCardWidth, landscapeCatalogCardHeight)
    } else {
        CardRequestMetrics(portraitCatalogCardWidth, portraitCatalogCardHeight)
    }
}

/**
 * Moves focus to the row at [targetIndex]: the row is scrolled into view first (a row off screen
 * has nothing to focus), then the item it last focused takes focus, else the row as a whole.
 */
internal fun focusAdjacentRowLambda(
    carouselRows: StableList<HeroCarouselRow>,
    focusedItemByRowMap: Map<String, CatalogItem>,
    rowNavigationScope: CoroutineScope,
    rowNavigationJob: MutableState<Job?>,
    stableItemFocusRequestersByRow: MutableMap<String, StableRef<MutableMap<String, FocusRequester>>>,
    rowFocusRequesters: MutableMap<String, FocusRequester>,
    @Suppress("UNUSED_PARAMETER") itemScope: LazyItemScope,
    targetIndex: Int,
    verticalRowListState: LazyListState,
) {
    val target = carouselRows.list.getOrNull(targetIndex) ?: return
    rowNavigationJob.value?.cancel()
    rowNavigationJob.value = rowNavigationScope.launch {
        if (verticalRowListState.layoutInfo.visibleItemsInfo.none { it.index == targetIndex }) {
            verticalRowListState.scrollToItem(targetIndex)
            withFrameNanos { }
        }
        val rememberedIndex = focusedItemByRowMap[target.key]?.index
        val itemRequester = rememberedIndex?.let { stableItemFocusRequestersByRow[target.key]?.value?.get(it.toString()) }
        val focused = itemRequester != null && runCatching { itemRequester.requestFocus() }.isSuccess
        if (!focused) runCatching { rowFocusRequesters[target.key]?.requestFocus() }
    }
}

/** The options of a continue-watching card, reported as the rows report items. */
internal fun stableOnContinueWatchingOptionsLambda(
    onContinueWatchingOptions: (CatalogItem) -> Unit,
): (ModernPayload.ContinueWatching) -> Unit = { payload ->
    onContinueWatchingOptions(CatalogItem(payload = payload, rowKey = CONTINUE_WATCHING_ROW_KEY))
}

/**
 * An item took focus: it becomes the active row and item. Quick moves (within
 * [FAST_NAVIGATION_MS] of the last) make the hero wait longer before it follows.
 */
internal fun stableOnRowItemFocusedLambda(
    activeRowKey: State<String?>,
    activeItemIndex: State<Int>,
    lastHeroNavigationAtMs: State<Long>,
    onHeroFocusSettleDelayChange: (Long) -> Unit,
    onLastHeroNavigationAtMsChange: (Long) -> Unit,
    onActiveRowKeyChange: (String?) -> Unit,
    onActiveItemIndexChange: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") focusedItemByRowMap: Map<String, CatalogItem>,
    lastFocusedContinueWatchingIndex: State<Int>,
    onLastFocusedContinueWatchingIndexChange: (Int) -> Unit,
    focusedCatalogSelection: State<StableCatalogSelectionState?>,
    onFocusedCatalogSelectionChange: (StableCatalogSelectionState?) -> Unit,
    onRowItemFocusedInternal: (RowKind, String, Int) -> Unit,
): (String, Int, Boolean) -> Unit = { rowKey, index, isContinueWatching ->
    val now = SystemClock.uptimeMillis()
    val quick = now - lastHeroNavigationAtMs.value < FAST_NAVIGATION_MS
    onHeroFocusSettleDelayChange(if (quick) HERO_SETTLE_DELAY_FAST_NAV_MS else HERO_SETTLE_DELAY_MS)
    onLastHeroNavigationAtMsChange(now)
    if (activeRowKey.value != rowKey) onActiveRowKeyChange(rowKey)
    if (activeItemIndex.value != index) onActiveItemIndexChange(index)
    if (isContinueWatching) {
        if (lastFocusedContinueWatchingIndex.value != index) onLastFocusedContinueWatchingIndexChange(index)
        // The hero follows continue watching now, not the last catalog card.
        if (focusedCatalogSelection.value != null) onFocusedCatalogSelectionChange(null)
    }
    onRowItemFocusedInternal(if (isContinueWatching) RowKind.CONTINUE_WATCHING else RowKind.CATALOG, rowKey, index)
}

/** A catalog card took focus: the hero follows it (a new nonce restarts the hero's media). */
internal fun stableOnCatalogSelectionFocusedLambda(
    focusedCatalogSelection: State<StableCatalogSelectionState?>,
    onFocusedCatalogSelectionChange: (StableCatalogSelectionState?) -> Unit,
    onFocusedHeroMediaNonceChange: (Int) -> Unit,
    focusedHeroMediaNonce: State<Int>,
): (String) -> Unit = { focusKey ->
    if (focusedCatalogSelection.value?.focusKey != focusKey) {
        onFocusedCatalogSelectionChange(StableCatalogSelectionState(focusKey))
        onFocusedHeroMediaNonceChange(focusedHeroMediaNonce.value + 1)
    }
}

/** Up from the first row: the pending row move is dropped and the caller takes over. */
internal fun navigateUpFromFirstRowLambda(navUp: () -> Unit, rowNavigationJob: MutableState<Job?>): () -> Unit =
    CancelRowJobAndNavigateUp(navUp, rowNavigationJob)

internal fun onPreviousRowLambda(focusAdjacentRow: (Int) -> Unit, index: Int): () -> Unit =
    FocusRowAbove(focusAdjacentRow, index)

internal fun onNextRowLambda(focusAdjacentRow: (Int) -> Unit, index: Int): () -> Unit =
    FocusRowBelow(focusAdjacentRow, index)

private const val FAST_NAVIGATION_MS = 250L
internal const val HERO_SETTLE_DELAY_MS = 150L
private const val HERO_SETTLE_DELAY_FAST_NAV_MS = 450L
