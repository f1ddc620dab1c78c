/*
 * Stores the chosen discover location in the UI state. When the location is OFF, it also cancels
 * any running discover fetch and resets every discover field to its starting values.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.DiscoverLocation
import kotlinx.coroutines.flow.update

internal fun SearchViewModel.applyDiscoverLocation(location: DiscoverLocation) {
    _uiState.update { it.copy(discoverLocation = location) }
    // The location is written first, so a DiscoverResultCollector emission that arrives later sees
    // OFF and drops its result.
    if (location == DiscoverLocation.OFF) {
        discoverJob?.cancel()
        discoverJob = null
        revealBatchAfterNextDiscoverFetch = false
        _uiState.update {
            it.copy(
                discoverInitialized = false,
                discoverLoading = false,
                discoverLoadingMore = false,
                discoverCatalogs = emptyList(),
                selectedDiscoverType = "movie",
                selectedDiscoverCatalogKey = null,
                selectedDiscoverGenre = null,
                discoverResults = emptyList(),
                pendingDiscoverResults = emptyList(),
                discoverHasMore = true,
                discoverPage = 1,
            )
        }
    }
}
