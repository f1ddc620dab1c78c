/*
 * Collects library item id sets into the view model's UI state.
 */
package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LibraryItemIdsCollector(
    private val viewModel: LibraryViewModel,
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        // The id set is replaced and withVisibleItems is applied inside one atomic update.
        viewModel._uiState.update { state ->
            with(viewModel) { state.copy(libraryItemIds = value).withVisibleItems() }
        }
    }
}
