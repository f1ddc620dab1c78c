/*
 * Folds discover catalog pages from a network flow into the search UI state. Each success merges
 * the page with the shown and held-back results and removes duplicates by type and id. It may also
 * drop unreleased titles, then splits the list into a visible part and a pending remainder. Errors
 * and successes both clear the loading flags and the one-shot reveal request on the view model,
 * while loading emissions change nothing.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.core.util.isUnreleased
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * reset means a fresh first page. visibleCountBeforeRequest is how many results were on screen
 * before this fetch, and currentPage is the page number recorded on success.
 */
class DiscoverResultCollector(
    private val viewModel: SearchViewModel,
    private val reset: Boolean,
    private val visibleCountBeforeRequest: Int,
    private val currentPage: Int,
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(value: NetworkResult<CatalogRow>) {
        // Results that arrive after discover was switched off are dropped, so they cannot refill
        // the cleared state.
        if (viewModel._uiState.value.discoverLocation == DiscoverLocation.OFF) return
        when (value) {
            is NetworkResult.Success -> {
                val incomingItems = value.data.items
                // On load-more, pending items count as already known, so held-back results are
                // neither duplicated nor reported as new.
                val baseItems = if (reset) emptyList() else viewModel._uiState.value.discoverResults + viewModel._uiState.value.pendingDiscoverResults
                val existingKeys = baseItems
                    .asSequence()
                    .map { "${it.apiType}:${it.id}" }
                    .toSet()
                val hasNewItems = incomingItems.any { item ->
                    "${item.apiType}:${item.id}" !in existingKeys
                }
                // A load-more that brought nothing new keeps the current page and stops paging
                val treatAsStalledLoadMore = !reset && !hasNewItems
                val merged = if (reset) {
                    incomingItems
                } else {
                    baseItems + incomingItems
                }.distinctBy { "${it.apiType}:${it.id}" }
                val filteredMerged = if (viewModel.hideUnreleasedContent) {
                    val today = LocalDate.now()
                    merged.filter { !it.isUnreleased(today) }
                } else {
                    merged
                }
                val shouldReveal = !reset && viewModel.revealBatchAfterNextDiscoverFetch
                // For example, with 100 shown and a reveal pending, the target is 100 +
                // DISCOVER_REVEAL_BATCH. Without a pending reveal it stays 100, and a reset always
                // shows 100.
                val targetVisibleCount = when {
                    reset -> 100
                    shouldReveal -> (visibleCountBeforeRequest + DISCOVER_REVEAL_BATCH).coerceAtLeast(100)
                    else -> visibleCountBeforeRequest.coerceAtLeast(100)
                }
                val visible = filteredMerged.take(targetVisibleCount)
                val pending = filteredMerged.drop(targetVisibleCount)
                viewModel._uiState.update { state ->
                    state.copy(
                        discoverLoading = false,
                        discoverLoadingMore = false,
                        discoverResults = visible,
                        pendingDiscoverResults = pending,
                        discoverHasMore = if (treatAsStalledLoadMore) false else value.data.hasMore,
                        discoverPage = if (treatAsStalledLoadMore) state.discoverPage else currentPage,
                    )
                }
                // The reveal request is used up by this fetch even on a reset, where it had no
                // effect.
                viewModel.revealBatchAfterNextDiscoverFetch = false
            }
            is NetworkResult.Error -> {
                // An error also marks that there is nothing more to load.
                viewModel.revealBatchAfterNextDiscoverFetch = false
                viewModel._uiState.update {
                    it.copy(
                        discoverLoading = false,
                        discoverLoadingMore = false,
                        discoverHasMore = false,
                    )
                }
            }
            NetworkResult.Loading -> Unit
        }
    }
}
