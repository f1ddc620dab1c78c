/*
 * Applies one addon catalog fetch result to a single tab of the folder detail screen's UI state,
 * then asks the view model to rebuild its derived views. Success replaces the tab's row with the
 * result passed through filteredForRelease using the state's hideUnreleasedContent flag. Error
 * stores the message on the tab. Loading emissions are ignored, so the tab keeps whatever loading
 * flag it already had.
 */
package com.sysalin.tv.ui.screens.collection

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AddonCatalogTabCollector(
    private val viewModel: FolderDetailViewModel,
    private val tabIndex: Int
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(value: NetworkResult<CatalogRow>) {
        when (value) {
            is NetworkResult.Success -> {
                viewModel._uiState.update { state ->
                    val updatedTabs = state.tabs.toMutableList()
                    // If the tab list has shrunk since the request began, the index is skipped and
                    // the tabs are copied unchanged, though the rebuilds below still run.
                    if (tabIndex < updatedTabs.size) {
                        val tab = updatedTabs[tabIndex]
                        updatedTabs[tabIndex] = tab.copy(
                            catalogRow = filteredForRelease(value.data, state.hideUnreleasedContent),
                            isLoading = false
                        )
                    }
                    state.copy(tabs = updatedTabs)
                }
                // Called after update returns so the rebuilds read the committed state rather than
                // a value from a lambda that update may retry.
                viewModel.rebuildAllTab()
                viewModel.rebuildFollowLayoutState()
            }
            is NetworkResult.Error -> {
                viewModel._uiState.update { state ->
                    val updatedTabs = state.tabs.toMutableList()
                    if (tabIndex < updatedTabs.size) {
                        val tab = updatedTabs[tabIndex]
                        updatedTabs[tabIndex] = tab.copy(
                            isLoading = false,
                            error = value.message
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
