package com.sysalin.tv.ui.screens.library

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class LibraryItemIdsCollector(
    private val viewModel: LibraryViewModel,
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        // Unlike watched IDs, only the UI state holds this set; visible items are rederived from
        // it.
        viewModel._uiState.update { state ->
            viewModel.withVisibleItems(state.copy(libraryItemIds = value))
        }
    }
}
