/*
 * Saves this row's focus and every row's scroll state into the view model, sets the hero backdrop,
 * and then navigates to the detail screen for the clicked item.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.ui.screens.home.HeroBackdropState

internal class SearchRowItemClickHandler(
    private val catalogKey: String,
    private val viewModel: SearchViewModel,
    private val searchRowFocusedItemIndex: Map<String, Int>,
    private val searchRowStates: Map<String, LazyListState>,
    private val catalogRow: CatalogRow,
    private val onNavigateToDetail: (String, String, String) -> Unit,
    private var lastFocusedRowKey: MutableState<String>
) : (String, String, String) -> Unit {
    override fun invoke(id: String, type: String, addonBaseUrl: String) {
        lastFocusedRowKey.value = catalogKey
        viewModel.savedFocusRowKey = catalogKey
        // Falls back to item 0 when this row has no recorded focus index.
        viewModel.savedFocusItemIndex = searchRowFocusedItemIndex[catalogKey] ?: 0
        viewModel.savedRowScrollPositions = searchRowStates.mapValues { (_, s) -> s.firstVisibleItemIndex to s.firstVisibleItemScrollOffset }
        viewModel.hasSavedSearchFocus = true
        val previewItem = catalogRow.items.firstOrNull { it.id == id }
        // A cached backdrop wins. Otherwise the clicked item's own background from this row is
        // used, or null if no item with that id is found.
        HeroBackdropState.update(viewModel.getCachedBackdrop(id, type) ?: previewItem?.background)
        onNavigateToDetail(id, type, addonBaseUrl)
    }
}
