/*
 * Renders one item of a horizontal home-screen row as the content lambda of a lazy list, taking
 * the LazyItemScope and the item index. It looks up the item by index and keeps one FocusRequester
 * per index in a shared map. It also builds a focus callback and a derived flag that marks which
 * item should look focused, based on pending-focus and row-focus state. Continue-watching payloads
 * go to ModernContinueWatchingRowItem. Catalog and collection-folder payloads go to
 * ModernCatalogRowItem with expansion, long-press and neighbour-preload callbacks. Remembered
 * lambdas and derived states keep these callbacks and flags the same instances across
 * recompositions while their keys are unchanged.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.Dp

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview

/**
 * All row settings and callbacks arrive as constructor values, and the class implements a
 * composable function type. An instance can therefore be passed wherever item content of that
 * shape is expected. Parameters typed as State are read during composition or inside derivations,
 * so their changes are tracked.
 */
class ModernRowSectionItemContent(
    private val items: List<ModernCarouselItem>,
    private val itemFocusRequesters: MutableMap<Int, FocusRequester>,
    private val row: HeroCarouselRow,
    private val continueWatchingCardWidth: Dp,
    private val continueWatchingCardHeight: Dp,
    private val blurUnwatchedEpisodes: Boolean,
    private val useEpisodeThumbnails: Boolean,
    private val continueWatchingCardStyle: ContinueWatchingCardStyle,
    private val continueWatchingCornerRadius: Dp,
    private val onContinueWatchingClick: (ModernPayload.ContinueWatching) -> Unit,
    private val onContinueWatchingOptions: (ModernPayload.ContinueWatching) -> Unit,
    private val effectiveExpandEnabled: Boolean,
    private val isRowScrollingState: State<Boolean>,
    private val expandedCatalogFocusKey: State<String?>,
    private val onRowItemFocused: (String, Int, Boolean) -> Unit,
    private val pendingRowFocusKey: State<String?>,
    private val pendingRowFocusIndex: State<Int>,
    private val onPendingRowFocusCleared: () -> Unit,
    private val isActiveRow: () -> Boolean,
    private val rowFocusedIndex: State<Int>,
    private val onCatalogItemLongPress: (MetaPreview, ModernPayload) -> Unit,
    private val isExpansionScrollActive: MutableState<Boolean>,
    private val onPreloadAdjacentItem: (MetaPreview?) -> Unit,
    private val useLandscapePosters: Boolean,
    private val showLabels: Boolean,
    private val placeholderShimmerOffsetState: State<Float>,
    private val posterCardCornerRadius: Dp,
    private val portraitCatalogCardWidth: Dp,
    private val portraitCatalogCardHeight: Dp,
    private val landscapeCatalogCardWidth: Dp,
    private val landscapeCatalogCardHeight: Dp,
    private val focusedPosterBackdropTrailerMuted: Boolean,
    private val effectiveAutoplayEnabled: Boolean,
    private val trailerPlaybackTarget: FocusedPosterTrailerPlaybackTarget,
    private val expandedTrailerPreviewUrl: () -> String?,
    private val expandedTrailerPreviewAudioUrl: () -> String?,
    private val isCatalogItemWatched: (MetaPreview) -> Boolean,
    private val onItemFocus: (ModernPayload) -> Unit,
    private val onCatalogSelectionFocused: (String) -> Unit,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private val onNavigateToFolderDetail: (String, String?) -> Unit,
    private val onBackdropInteraction: () -> Unit,
    private val onExpandedCatalogFocusKeyChange: (String?) -> Unit,
    private val enrichedPreviews: State<Map<ModernPayload, MetaPreview>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
            // Direct indexing throws if index is outside items, so the lazy list must use the size
            // of this same list.
            val item = items[index]
            // getOrPut creates a requester only the first time an index is seen and stores it in
            // the caller's map. Later compositions and other holders of the map reuse it to move
            // focus to that position; it is tied to the index, not to the item.
            val requester = itemFocusRequesters.getOrPut(index) { FocusRequester() }
            // Only these two row keys pass true as the third argument to onRowItemFocused.
            val isActiveCwOrUpcoming = row.key == "continue_watching" || row.key == "upcoming_section"
            // The lambda reads the pending-focus states through .value when it runs, so it uses
            // current values even though it is only rebuilt when the row key, index or flag
            // change.
            val markFocused = remember(row.key, index, isActiveCwOrUpcoming) {
                {
                    onRowItemFocused(row.key, index, isActiveCwOrUpcoming)
                    // Whenever a pending focus request exists, the first item that gains focus
                    // clears it, whether or not it is the requested one.
                    if (pendingRowFocusKey.value != null) {
                        if (pendingRowFocusKey.value == row.key && pendingRowFocusIndex.value == index) {
                            onPendingRowFocusCleared()
                        } else {
                            onPendingRowFocusCleared()
                        }
                    }
                }
            }
            // derivedStateOf recomputes when the states it reads change, but readers recompose
            // only when the boolean result flips. A pending request wins over row focus: with
            // pending key "movies" and index 3, only item 3 of row "movies" is true, and every
            // item of other rows is false.
            val isInteractionTarget by remember(row.key, index) {
                derivedStateOf {
                    if (pendingRowFocusKey.value != null) {
                        if (pendingRowFocusKey.value == row.key) {
                            index == pendingRowFocusIndex.value
                        } else {
                            false
                        }
                    } else if (isActiveRow()) {
                        index == rowFocusedIndex.value
                    } else {
                        false
                    }
                }
            }
            when (val payload = item.payload) {
                is ModernPayload.ContinueWatching -> {
                    ModernContinueWatchingRowItem(
                        item = payload,
                        itemFocusRequester = requester,
                        isFocused = isInteractionTarget,
                        cardWidth = continueWatchingCardWidth,
                        cardHeight = continueWatchingCardHeight,
                        blurUnwatchedEpisodes = blurUnwatchedEpisodes,
                        useEpisodeThumbnails = useEpisodeThumbnails,
                        style = continueWatchingCardStyle,
                        cornerRadius = continueWatchingCornerRadius,
                        onFocused = markFocused,
                        onClick = onContinueWatchingClick,
                        onOptions = onContinueWatchingOptions,
                    )
                }

                is ModernPayload.Catalog,
                is ModernPayload.CollectionFolder,
                -> {
                    // Neighbours come from row.items.list rather than items; getOrNull yields null
                    // past either end, so index 0 has no previous preview.
                    val nextMetaPreview = row.items.list.getOrNull(index + 1)?.metaPreview
                    val previousMetaPreview = row.items.list.getOrNull(index - 1)?.metaPreview
                    val itemMetaPreview = item.metaPreview
                    // Only Catalog payloads can be placeholders, recognised by the item id prefix.
                    val isPlaceholder = payload is ModernPayload.Catalog && payload.itemId.startsWith("__placeholder_")
                    val payloadForLongPress = payload as? ModernPayload.Catalog
                    // A real long-press action exists only for a Catalog payload with a non-null
                    // preview; other cases get a remembered no-op so the parameter is never null.
                    val onCatalogLongPress = if (payloadForLongPress != null && itemMetaPreview != null) {
                        remember(itemMetaPreview, payloadForLongPress.addonBaseUrl) {
                            { onCatalogItemLongPress(itemMetaPreview, payloadForLongPress) }
                        }
                    } else {
                        remember { {} }
                    }
                    // Within this branch the payload can only be one of these two types, so the
                    // when needs no else.
                    val expansionItemKey = when (payload) {
                        is ModernPayload.Catalog -> payload.focusKey
                        is ModernPayload.CollectionFolder -> payload.focusKey
                    }
                    // True only when expansion is enabled, the row is not scrolling, the expanded
                    // focus key equals this item's key, and no expansion scroll is active. The
                    // State objects are remember keys, so a change in their values does not
                    // rebuild this; the derivation tracks those values itself.
                    val isExpandedTarget = remember(effectiveExpandEnabled, isRowScrollingState, expandedCatalogFocusKey, expansionItemKey) {
                        derivedStateOf {
                            effectiveExpandEnabled && !isRowScrollingState.value && expandedCatalogFocusKey.value == expansionItemKey && !isExpansionScrollActive.value
                        }
                    }
                    // The lambda reads the derived value when called, so the child gets a current
                    // answer without receiving a new lambda.
                    val onExpandStable = remember(isExpandedTarget) {
                        { isExpandedTarget.value }
                    }
                    // A placeholder at index 0 keeps the plain modifier and stays focusable; later
                    // placeholders get focus disabled.
                    Box(
                        modifier = if (isPlaceholder && index > 0) {
                            // Placeholders after the first item cannot take focus
                            Modifier.focusProperties(remember<FocusProperties.() -> Unit> { { canFocus = false } })
                        } else {
                            Modifier
                        },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        val isFocusedForThisRow = isInteractionTarget
                        // Calls the preload callback for the next preview and then the previous
                        // one, either of which may be null at the row's ends.
                        val preloadAdjacentItems = remember(nextMetaPreview, previousMetaPreview, onPreloadAdjacentItem) {
                            {
                                onPreloadAdjacentItem(nextMetaPreview)
                                onPreloadAdjacentItem(previousMetaPreview)
                            }
                        }
                        // Catalog rows always report isEpisodeRow as false here.
                        ModernCatalogRowItem(
                            item = item,
                            payload = payload,
                            itemFocusRequester = requester,
                            isFocused = isFocusedForThisRow,
                            useLandscapePosters = useLandscapePosters,
                            showLabels = showLabels,
                            shimmerPhase = placeholderShimmerOffsetState,
                            posterShape = posterCardCornerRadius,
                            portraitCardWidth = portraitCatalogCardWidth,
                            portraitCardHeight = portraitCatalogCardHeight,
                            landscapeCardWidth = landscapeCatalogCardWidth,
                            landscapeCardHeight = landscapeCatalogCardHeight,
                            trailerMuted = focusedPosterBackdropTrailerMuted,
                            expandEnabled = effectiveExpandEnabled,
                            autoplayEnabled = effectiveAutoplayEnabled,
                            trailerPlaybackTarget = trailerPlaybackTarget,
                            onExpandStable = onExpandStable,
                            onPlayerStable = expandedTrailerPreviewUrl,
                            onAudioPlayerStable = expandedTrailerPreviewAudioUrl,
                            isCatalogItemWatched = isCatalogItemWatched,
                            isEpisodeRow = false,
                            onFocused = markFocused,
                            onItemFocused = onItemFocus,
                            onPreloadAdjacentItem = preloadAdjacentItems,
                            onCatalogSelectionFocused = onCatalogSelectionFocused,
                            onNavigateToDetail = onNavigateToDetail,
                            onNavigateToFolderDetail = onNavigateToFolderDetail,
                            onCatalogItemLongPress = onCatalogLongPress,
                            onBackdropInteraction = onBackdropInteraction,
                            onExpandedFocusKeyChange = onExpandedCatalogFocusKeyChange,
                            enrichedPreviews = enrichedPreviews,
                        )
                    }
                }
            }
    }
}
