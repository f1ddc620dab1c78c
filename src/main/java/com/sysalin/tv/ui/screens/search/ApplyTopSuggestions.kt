/*
 * Keeps only the first eight suggestions in the UI state; shorter lists pass unchanged.
 */
package com.sysalin.tv.ui.screens.search

import kotlinx.coroutines.flow.update

internal fun SearchViewModel.applyTopSuggestions(items: List<String>) {
    _uiState.update {
        it.copy(discoverTopSuggestions = items.take(8))
    }
}
