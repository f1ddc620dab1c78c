/*
 * Runs when an item in one catalog row gains focus. It clears the results-focus flag and any
 * pending move to results, ends an in-progress focus restore, records this row's focused index and
 * last-focused row key, and asks the view model to prefetch metadata.
 */
package com.sysalin.tv.ui.screens.search

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.CatalogRow

internal class SearchRowFocusChangeHandler(
    private val restoringSearchFocus: MutableState<Boolean>,
    private val didRestoreSearchFocus: MutableState<Boolean>,
    private val viewModel: SearchViewModel,
    private val searchRowFocusedItemIndex: MutableMap<String, Int>,
    private val catalogKey: String,
    private val catalogRow: CatalogRow,
    private var focusResults: MutableState<Boolean>,
    private var pendingFocusMoveToResultsQuery: MutableState<String?>,
    private var lastFocusedRowKey: MutableState<String>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (focusResults.value) focusResults.value = false
        // The first focus event after a restore marks the restore as done and drops the view
        // model's saved focus, so later focus changes are handled as normal moves.
        if (restoringSearchFocus.value) {
            restoringSearchFocus.value = false
            didRestoreSearchFocus.value = true
            viewModel.hasSavedSearchFocus = false
        }
        pendingFocusMoveToResultsQuery.value = null
        searchRowFocusedItemIndex[catalogKey] = index
        // An index outside the row's items skips the prefetch instead of throwing.
        catalogRow.items.getOrNull(index)?.let { viewModel.prefetchMetaOnFocus(it.id, it.rawType) }
        lastFocusedRowKey.value = catalogKey
    }
}
