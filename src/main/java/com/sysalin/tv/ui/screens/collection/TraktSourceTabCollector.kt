/*
 * Applies a Trakt-sourced fetch result to one tab. It replaces the tab's row, or, with append set
 * and a row present, extends that row with items it does not yet contain. The page is passed
 * through filteredForRelease with isTmdbSource = true before use. Both success and error update
 * viewModel._uiState and then call rebuildAllTab and rebuildFollowLayoutState. Loading emissions
 * leave the state untouched.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TraktSourceTabCollector(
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

                    // Without append, or when the tab has no row yet, the filtered page replaces
                    // the row outright.
                    val updatedRow = if (append && currentRow != null) {
                        // Append only items that are not already in the row
                        val existingKeys = currentRow.items.map { "${it.apiType}:${it.id}" }.toHashSet()
                        val deduped = filtered.items.filterNot { item ->
                            "${item.apiType}:${item.id}" in existingKeys
                        }
                        // Skip and other row fields are taken from the new page. If every item was
                        // a duplicate, hasMore becomes false, so further paging stops.
                        filtered.copy(
                            items = currentRow.items + deduped,
                            isLoading = false,
                            hasMore = filtered.hasMore && deduped.isNotEmpty()
                        )
                    } else {
                        filtered
                    }

                    // For an index past the end, the computed row is dropped and the tabs are
                    // copied unchanged.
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
                    // An error keeps the items already loaded, records the message and clears the
                    // loading flag on both the tab and its row.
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
