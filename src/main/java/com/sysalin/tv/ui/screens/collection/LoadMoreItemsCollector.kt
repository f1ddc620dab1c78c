/*
 * Merges one further page of a tab's catalog into the row the tab already shows. Each emission
 * rewrites only the tab at tabIndex inside viewModel._uiState. A successful page is combined
 * through mergeCatalogPage and then followed by the view model's rebuild calls. An error only
 * clears the row's loading flag and leaves its items in place, and Loading emissions change
 * nothing.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.util.isUnreleased
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.mergeCatalogPage
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadMoreItemsCollector(
    private val viewModel: FolderDetailViewModel,
    private val tabIndex: Int
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(value: NetworkResult<CatalogRow>) {
        when (value) {
            is NetworkResult.Success -> {
                viewModel._uiState.update { state ->
                    val tab = state.tabs.getOrNull(tabIndex) ?: return@update state
                    val base = tab.catalogRow ?: return@update state
                    val filteredItems = if (state.hideUnreleasedContent) {
                        // Today's date is read once per update, so every item in the page is
                        // tested against the same day.
                        val today = LocalDate.now()
                        value.data.items.filterNot { it.isUnreleased(today) }
                    } else {
                        value.data.items
                    }
                    val mergedRow = mergeCatalogPage(base, value.data, filteredItems)

                    val updatedTabs = state.tabs.toMutableList().apply {
                        this[tabIndex] = this[tabIndex].copy(
                            catalogRow = mergedRow.copy(isLoading = false)
                        )
                    }
                    state.copy(tabs = updatedTabs)
                }
                viewModel.rebuildAllTab()
                viewModel.rebuildFollowLayoutState()
            }
            is NetworkResult.Error -> {
                // Unlike a failed first load, no error text is stored on the tab, so the items
                // already shown stay visible.
                viewModel._uiState.update { state ->
                    val tab = state.tabs.getOrNull(tabIndex) ?: return@update state
                    val base = tab.catalogRow ?: return@update state
                    val updatedTabs = state.tabs.toMutableList().apply {
                        this[tabIndex] = this[tabIndex].copy(
                            catalogRow = base.copy(isLoading = false)
                        )
                    }
                    state.copy(tabs = updatedTabs)
                }
            }
            NetworkResult.Loading -> { }
        }
    }
}
