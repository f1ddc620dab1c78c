/*
 * Applies a TMDB-sourced fetch result to one tab. It either replaces the tab's row or, when append
 * is set and a row already exists, extends that row with new items. The page first goes through
 * filteredForRelease with isTmdbSource set. The result is written into viewModel._uiState,
 * followed by rebuildAllTab and rebuildFollowLayoutState on both success and error. Loading
 * emissions are ignored.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TmdbSourceTabCollector(
    private val viewModel: FolderDetailViewModel,
    private val tabIndex: Int,
    private val append: Boolean
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(value: NetworkResult<CatalogRow>) {
        when (value) {
            is NetworkResult.Success -> {
                viewModel._uiState.update { state ->
                    val updatedTabs = state.tabs.toMutableList()
                    val currentTab = updatedTabs.getOrNull(tabIndex)
                    val currentRow = currentTab?.catalogRow
                    val filtered = filteredForRelease(value.data, state.hideUnreleasedContent, isTmdbSource = true)

                    // Items are keyed by apiType and id. If the row holds movie:1 and movie:2 and
                    // the page brings movie:2 and movie:3, only movie:3 is appended, giving three
                    // items.
                    val updatedRow = if (append && currentRow != null) {
                        // Append only items that are not already in the row
                        val existingKeys = currentRow.items.map { "${it.apiType}:${it.id}" }.toHashSet()
                        val deduped = filtered.items.filterNot { item ->
                            "${item.apiType}:${item.id}" in existingKeys
                        }
                        // The other row fields come from the new page. hasMore turns false when a
                        // page adds nothing new, which stops paging even if the source reports
                        // more.
                        filtered.copy(
                            items = currentRow.items + deduped,
                            isLoading = false,
                            hasMore = filtered.hasMore && deduped.isNotEmpty()
                        )
                    } else {
                        filtered
                    }

                    // The row is computed before this check, so for a stale index it is discarded
                    // and the tabs stay unchanged.
                    if (tabIndex < updatedTabs.size) {
                        val tab = updatedTabs[tabIndex]
                        updatedTabs[tabIndex] = tab.copy(
                            catalogRow = updatedRow,
                            isLoading = false
                        )
                    }
                    state.copy(tabs = updatedTabs)
                }
                viewModel.rebuildAllTab()
                viewModel.rebuildFollowLayoutState()
            }
            is NetworkResult.Error -> {
                viewModel._uiState.update { state ->
                    val updatedTabs = state.tabs.toMutableList()
                    // On failure the existing items are kept, and both the tab's and the row's
                    // loading flags are cleared so neither stays stuck loading.
                    updatedTabs.getOrNull(tabIndex)?.let { tab ->
                        updatedTabs[tabIndex] = tab.copy(
                            isLoading = false,
                            error = value.message,
                            catalogRow = tab.catalogRow?.copy(isLoading = false)
                        )
                    }
                    state.copy(tabs = updatedTabs)
                }
                viewModel.rebuildAllTab()
                viewModel.rebuildFollowLayoutState()
            }
            NetworkResult.Loading -> { }
        }
    }
}
