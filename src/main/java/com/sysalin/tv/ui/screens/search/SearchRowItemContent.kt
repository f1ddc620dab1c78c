/*
 * Draws one search result row as a lazy list item, using the row's stable key to look up per-row
 * state. Maps shared by all rows hold scroll states, focus requesters and the last focused item
 * index; each is created on first use and reused afterwards. Mutable flags and the view model's
 * saved focus coordinate a one-time focus restore when the screen comes back. A click on an item
 * stores its index and every row's scroll position before navigating, so that restore has data.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import com.sysalin.tv.ui.components.CatalogRowSection
import com.sysalin.tv.ui.components.PosterCardStyle
import kotlin.collections.firstOrNull
import kotlin.text.startsWith

@Suppress("FunctionName")
internal class SearchRowItemContent(
    private val items: List<CatalogRow>,
    private val searchRowStates: MutableMap<String, LazyListState>,
    private val searchRowFocusRequesters: MutableMap<String, FocusRequester>,
    private val searchRowEntryFocusRequesters: MutableMap<String, FocusRequester>,
    private val restoringSearchFocus: MutableState<Boolean>,
    private val viewModel: SearchViewModel,
    private val searchRowFocusedItemIndex: MutableMap<String, Int>,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private val onNavigateToSeeAll: (String, String, String) -> Unit,
    private val posterCardStyle: com.sysalin.tv.ui.components.PosterCardStyle,
    private val watchedSeriesIds: State<Set<String>>,
    private val watchedMovieIds: State<Set<String>>,
    private val uiState: State<SearchUiState>,
    private val focusResults: MutableState<Boolean>,
    private val lastFocusedRowKey: MutableState<String?>,
    private val didRestoreSearchFocus: MutableState<Boolean>,
    private val pendingFocusMoveToResultsQuery: MutableState<String?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val row = items[index]
        val rowStableKey = row.stableKey()
        // False only while loading with a first item whose id has the placeholder prefix; an empty
        // loading row counts as full because the null check yields true.
        val hasFullRow = !row.isLoading || row.items.firstOrNull()?.id?.startsWith("__placeholder_") != true
        // Landscape needs a full row of at least 15 items, so a 14-item row stays portrait.
        val isLandscape = hasFullRow && row.items.size >= 15
        // The saved scroll position seeds the state only when this key has no entry yet; with
        // nothing saved the row starts at index 0, offset 0.
        val rowState = searchRowStates.getOrPut(rowStableKey) {
            val (restoredIndex, restoredOffset) = viewModel.savedRowScrollPositions[rowStableKey] ?: (0 to 0)
            LazyListState(restoredIndex, restoredOffset)
        }
        val rowFocusRequester = searchRowFocusRequesters.getOrPut(rowStableKey) { FocusRequester() }
        val firstItemFocusRequester = searchRowEntryFocusRequesters.getOrPut(rowStableKey) { FocusRequester() }
        val posterLabelsEnabled = uiState.value.posterLabelsEnabled
        val catalogAddonNameEnabled = uiState.value.catalogAddonNameEnabled
        val catalogTypeSuffixEnabled = uiState.value.catalogTypeSuffixEnabled
        // While restoring, the saved row gets the saved item index; any other row gets its last
        // tracked index, or -1 when none is recorded.
        val rowRestoreFocusIndex =
            if (restoringSearchFocus.value && rowStableKey == viewModel.savedFocusRowKey) {
                viewModel.savedFocusItemIndex
            } else {
                searchRowFocusedItemIndex[rowStableKey] ?: -1
            }
        // Only the first row can have item 0 forced by focusResults; every other case passes -1.
        val itemFocusIndex =
            if (restoringSearchFocus.value && rowStableKey == viewModel.savedFocusRowKey) {
                viewModel.savedFocusItemIndex
            } else if (focusResults.value && index == 0) {
                0
            } else {
                -1
            }

        // The click handler finds the clicked id in the captured row; if the id is missing, the
        // earlier stored index stays and the saved focus falls back to 0.
        val rowOnItemClick = remember(rowStableKey, row, viewModel, onNavigateToDetail) {
            { itemId: String, itemType: String, addonBaseUrl: String ->
                val clickedIndex = row.items.indexOfFirst { it.id == itemId }
                if (clickedIndex >= 0) {
                    searchRowFocusedItemIndex[rowStableKey] = clickedIndex
                }
                lastFocusedRowKey.value = rowStableKey
                // Focus and scroll positions are saved before navigating, so they already exist
                // when the screen is restored.
                viewModel.saveFocusState(rowStableKey, searchRowFocusedItemIndex[rowStableKey] ?: 0)
                viewModel.saveRowScrollPositions(searchRowStates)
                onNavigateToDetail(itemId, itemType, addonBaseUrl)
            }
        }
        // Catalog id, add-on id and type, as every See all passes them.
        val rowOnSeeAll = remember(row, onNavigateToSeeAll) { SearchRowSeeAllAction(onNavigateToSeeAll, row) }
        val rowPosterCardStyle = posterCardStyle
        // Remembered against the State holders rather than their current sets.
        val rowIsWatched = remember(watchedSeriesIds, watchedMovieIds) { WatchedPreviewPredicate(watchedSeriesIds, watchedMovieIds) }
        // The second callback argument is ignored; only the name starts a new search.
        val rowOnSearchWithPerson = remember(viewModel) {
            { name: String, _: String ->
                viewModel.onSearchWithPerson(name)
            }
        }
        // The first focus event during a restore only marks the restore as done and records
        // nothing, so it cannot overwrite the saved focus.
        val rowOnFirstItemFocused = remember(rowStableKey, row, viewModel) {
            { focusedIndex: Int ->
                if (restoringSearchFocus.value && !didRestoreSearchFocus.value) {
                    didRestoreSearchFocus.value = true
                } else {
                    searchRowFocusedItemIndex[rowStableKey] = focusedIndex
                    lastFocusedRowKey.value = rowStableKey
                    viewModel.saveFocusState(rowStableKey, focusedIndex)
                    // A pending move to results turns focusResults on and clears the request;
                    // otherwise focusResults is turned off, so item 0 of the first row stops being
                    // forced.
                    if (pendingFocusMoveToResultsQuery.value != null) {
                        focusResults.value = true
                        pendingFocusMoveToResultsQuery.value = null
                    } else {
                        focusResults.value = false
                    }
                }
            }
        }

        // The restore index and the forced focus index are passed separately, and row focus
        // restoring is always enabled here.
        CatalogRowSection(
            catalogRow = row,
            onNavigateToDetail = rowOnItemClick,
            onNavigateToCatalogSeeAll = rowOnSeeAll,
            showLabels = posterLabelsEnabled,
            showAddonName = catalogAddonNameEnabled,
            showCatalogTypeSuffix = catalogTypeSuffixEnabled,
            isItemWatched = rowIsWatched,
            onSearchWithPerson = rowOnSearchWithPerson,
            isLandscape = isLandscape,
            enableRowFocusRestorer = true,
            restoreFocusIndex = rowRestoreFocusIndex,
            focusedItemIndex = itemFocusIndex,
            onFocused = rowOnFirstItemFocused,
            rowFocusRequester = rowFocusRequester,
            firstItemFocusRequester = firstItemFocusRequester,
            listState = rowState,
            posterCardStyle = rowPosterCardStyle
        )
    }
}
