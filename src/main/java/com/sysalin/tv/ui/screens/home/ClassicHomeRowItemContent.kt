/*
 * Renders one home-screen row per lazy-list index in the classic layout, choosing a catalog
 * section or a collection section by HomeRow kind, while placeholder rows render nothing. The
 * caller owns the mutable maps keyed by row key, and this code reads and writes them during
 * composition: remembered focused item index, the previous item-key order, list scroll states and
 * focus requesters. While restoringFocusDelegate is true, the row whose key matches the focus
 * snapshot is the restore target. If that key is missing from items, the row at the saved row
 * index is the target instead, and it receives the saved item index. Focus landing on the target
 * clears the flag.
 */
package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableItemKeys
import com.sysalin.tv.domain.model.stableKey
import com.sysalin.tv.ui.components.CatalogRowSection
import com.sysalin.tv.ui.components.CollectionRowSection
import com.sysalin.tv.ui.components.TrailerButtonSizes

/**
 * Implements the composable item-content function type, so an instance can be handed straight to a
 * lazy list as its per-index content.
 */
internal class ClassicHomeRowItemContent(
    private val items: List<HomeRow>,
    private val rowFocusedItemIndex: MutableMap<String, Int>,
    private val previousRowItemKeys: MutableMap<String, List<String>>,
    private val currentFocusSnapshot: FocusSnapshot,
    private val focusState: HomeScreenFocusState,
    private val shouldRequestInitialFocus: Boolean,
    private val heroVisible: Boolean,
    private val uiState: com.sysalin.tv.ui.screens.home.HomeUiState,
    private val rowStates: MutableMap<String, LazyListState>,
    private val rowFocusRequesters: MutableMap<String, FocusRequester>,
    private val stableTrailerPreviewUrls: MutableState<Map<String, String>>,
    private val stableTrailerPreviewAudioUrls: MutableState<Map<String, String>>,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private val onNavigateToCatalogSeeAll: (String, String, String) -> Unit,
    private val catalogSeeAllLabel: String,
    private val classicCatalogPosterCardStyle: com.sysalin.tv.ui.components.PosterCardStyle,
    private val onRequestTrailerPreview: (String) -> Unit,
    private val handleMetaFocus: (String) -> Unit,
    private val isCatalogItemWatched: (MetaPreview) -> Boolean,
    private val onCatalogItemLongPress: (MetaPreview, CatalogRow) -> Unit,
    private val onFocusedRowKeyChanged: (String) -> Unit,
    private val onNavigateToFolderDetail: (String, String) -> Unit,
    private val classicSecondaryPosterCardStyle: com.sysalin.tv.ui.components.PosterCardStyle,
    private val restoringFocusDelegate: androidx.compose.runtime.MutableState<Boolean>,
    private val focusedArtworkDelegate: androidx.compose.runtime.MutableState<FocusedArtwork?>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must be a valid position in items, because an out-of-range index throws here.
        val homeRow = items[index]
        when (homeRow) {
            is HomeRow.Catalog -> {
                val row = homeRow.row
                val rowKey = row.stableKey()
                val itemKeys = row.stableItemKeys()
                // Keep the remembered focus on the same item when the row's items were reordered
                val oldFocusedIdx = rowFocusedItemIndex[rowKey]
                if (oldFocusedIdx != null) {
                    // Example: the previous keys were [a, b, c] with index 1 ("b") focused, and
                    // the new keys are [b, a, c]. "b" is found at 0, so the stored index becomes
                    // 0. If the old key is no longer present, the stored index is left unchanged.
                    val oldKey = previousRowItemKeys[rowKey]?.getOrNull(oldFocusedIdx)
                    if (oldKey != null) {
                        val newIdx = itemKeys.indexOf(oldKey)
                        if (newIdx >= 0 && newIdx != oldFocusedIdx) {
                            rowFocusedItemIndex[rowKey] = newIdx
                        }
                    }
                }
                // Stored after remapping so that the next composition compares against this order
                // rather than an older one.
                previousRowItemKeys[rowKey] = itemKeys
                // Only one row should match. The snapshot's row key wins, and the saved row index
                // is used only when no current row carries that key.
                val isRespawnTarget = restoringFocusDelegate.value &&
                    (currentFocusSnapshot.rowKey == rowKey ||
                        (index == focusState.focusedRowIndex && !snapshotRowKeyPresent()))
                // Initial focus goes only to the first row, and only when the hero is hidden and
                // continue-watching is either disabled or empty.
                val isInitialFocusRow = shouldRequestInitialFocus && !heroVisible &&
                    !(uiState.continueWatchingEnabled && uiState.continueWatchingItems.isNotEmpty()) && index == 0
                // -1 means no forced focus for this row. A restore target takes precedence over
                // the initial-focus row.
                val effectiveFocusIdx = when {
                    isRespawnTarget -> focusState.focusedItemIndex
                    isInitialFocusRow -> 0
                    else -> -1
                }
                // getOrPut creates the state once per row key, so the saved scroll position seeds
                // only the first creation. Later compositions reuse the existing state.
                val rowLazyListState = rowStates.getOrPut(rowKey) {
                    LazyListState(
                        firstVisibleItemIndex = focusState.catalogRowScrollStates[rowKey] ?: 0
                    )
                }
                // The same requester is reused for a row key across compositions, so outside code
                // holding it keeps targeting this row.
                val rowFocusRequester = rowFocusRequesters.getOrPut(rowKey) {
                    FocusRequester()
                }
                // Passed to the section, which decides how long focus must rest before the card
                // expands.
                val expandDelaySeconds = uiState.focusedPosterBackdropExpandDelaySeconds
                // The card plays the trailer when it is the card's to play; Classic has no hero that
                // follows the focused poster, so with the hero as target the card shows its backdrop.
                val trailerEnabled = uiState.focusedPosterBackdropTrailerEnabled &&
                    uiState.focusedPosterBackdropTrailerPlaybackTarget == FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD
                val trailerMuted = uiState.focusedPosterBackdropTrailerMuted
                val catalogAddonNameForRow = uiState.catalogAddonNameEnabled
                val catalogTypeSuffixForRow = uiState.catalogTypeSuffixEnabled
                // The expanded card follows the last item the user focused in this row.
                // focusedItemIndex below receives only the forced index, so focus is not pulled
                // back on every recomposition.
                val focusedIdx = rowFocusedItemIndex[rowKey] ?: effectiveFocusIdx
                CatalogRowSection(
                    catalogRow = row,
                    onNavigateToDetail = remember(onNavigateToDetail) {
                        { itemId: String, itemType: String, addonBaseUrl: String ->
                            onNavigateToDetail(itemId, itemType, addonBaseUrl)
                        }
                    },
                    onNavigateToCatalogSeeAll = remember(onNavigateToCatalogSeeAll, row) {
                        {
                            // row is a remember key, so the callback always sends the current
                            // row's catalog, addon and type ids.
                            onNavigateToCatalogSeeAll(row.catalogId, row.addonId, row.apiType)
                        }
                    },
                    focusedItemIndex = effectiveFocusIdx,
                    seeAllLabel = catalogSeeAllLabel,
                    posterCardStyle = classicCatalogPosterCardStyle,
                    showLabels = uiState.posterLabelsEnabled,
                    showAddonName = catalogAddonNameForRow,
                    showCatalogTypeSuffix = catalogTypeSuffixForRow,
                    enableRowFocusRestorer = true,
                    expandOnFocus = uiState.focusedPosterBackdropExpandEnabled,
                    expandedCardFocusedIndex = focusedIdx,
                    expandDelaySeconds = expandDelaySeconds,
                    trailerPreviewUrls = stableTrailerPreviewUrls.value,
                    trailerPreviewAudioUrls = stableTrailerPreviewAudioUrls.value,
                    onRequestTrailerPreview = onRequestTrailerPreview,
                    trailerCaptionEnabled = trailerEnabled,
                    trailerCaptionMuted = trailerMuted,
                    expandPauseOnFocus = uiState.focusedPosterBackdropExpandPauseOnFocus,
                    trailerButtonSizes = TrailerButtonSizes(
                        uiState.focusedPosterTrailerMuteButtonSizePercent,
                        uiState.focusedPosterTrailerMuteIconSizePercent,
                        uiState.focusedPosterTrailerActionButtonSizePercent
                    ),
                    onMetaFocus = handleMetaFocus,
                    isItemWatched = isCatalogItemWatched,
                    showRatings = uiState.homeImdbRatingsVisibility.showRatings,
                    onItemLongPress = onCatalogItemLongPress,
                    onFocused = remember(
                        isRespawnTarget,
                        effectiveFocusIdx,
                        currentFocusSnapshot,
                        index,
                        rowKey,
                        onFocusedRowKeyChanged
                    ) {
                        { itemIndex: Int ->
                            if (isRespawnTarget && itemIndex == effectiveFocusIdx) {
                                // Restoration ends only when focus reaches the exact target item,
                                // so focus events on other items in this row leave the flag set.
                                restoringFocusDelegate.value = false
                            }
                            // Recorded on every focus, so a later reorder can be remapped by key
                            // and the expanded card index stays current.
                            rowFocusedItemIndex[rowKey] = itemIndex
                            onFocusedRowKeyChanged(rowKey)
                        }
                    },
                    rowFocusRequester = rowFocusRequester,
                    listState = rowLazyListState
                )
            }
            is HomeRow.CollectionRow -> {
                // Must match the key built in snapshotRowKeyPresent, or a snapshot taken on a
                // collection row would never be recognised.
                val rowKey = "collection_${homeRow.collection.id}"
                val isRespawnTarget = restoringFocusDelegate.value &&
                    (currentFocusSnapshot.rowKey == rowKey ||
                        (index == focusState.focusedRowIndex && !snapshotRowKeyPresent()))
                // Collection rows have no initial-focus case, so they are focused only when
                // restoring.
                val effectiveFocusIdx = if (isRespawnTarget) focusState.focusedItemIndex else -1
                val rowLazyListState = rowStates.getOrPut(rowKey) {
                    LazyListState(
                        firstVisibleItemIndex = focusState.catalogRowScrollStates[rowKey] ?: 0
                    )
                }
                val collection = homeRow.collection
                val rowFocusRequester = rowFocusRequesters.getOrPut(rowKey) {
                    FocusRequester()
                }
                // Collection sections receive no trailer, expansion or rating settings, only
                // navigation, focus and the secondary card style.
                CollectionRowSection(
                    collection = collection,
                    onNavigateToFolderDetail = onNavigateToFolderDetail,
                    focusedItemIndex = effectiveFocusIdx,
                    onFolderFocused = remember(
                        currentFocusSnapshot,
                        index,
                        rowKey,
                        onFocusedRowKeyChanged,
                        uiState,
                        homeRow
                    ) {
                        { folderIndex: Int ->
                            restoringFocusDelegate.value = false
                            // Unlike catalog rows, any folder gaining focus clears the restoring
                            // flag above, not just the target folder.
                            rowFocusedItemIndex[rowKey] = folderIndex
                            onFocusedRowKeyChanged(rowKey)
                        }
                    },
                    rowFocusRequester = rowFocusRequester,
                    listState = rowLazyListState,
                    posterCardStyle = classicSecondaryPosterCardStyle
                )
            }
            is HomeRow.PlaceholderCatalog -> Unit
        }
    }

    // Scans every row on each call, so the cost grows with the row count. Because of the &&
    // short-circuit in the restore check, it runs only while restoring, when the snapshot key
    // differs from this row's key and the index matches the saved row.
    private fun snapshotRowKeyPresent(): Boolean = items.any { row ->
        when (row) {
            is HomeRow.Catalog -> row.row.stableKey() == currentFocusSnapshot.rowKey
            is HomeRow.CollectionRow -> "collection_${row.collection.id}" == currentFocusSnapshot.rowKey
            else -> false
        }
    }

}
