/*
 * Turns catalog search results into autocomplete suggestions. Names from each successful page go
 * into a concurrent set that the caller shares across collectors, and the UI state receives the
 * best eight whenever new names appear.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.domain.model.CatalogRow
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SuggestionCollector(
    private val viewModel: SearchViewModel,
    private val query: String,
    private val collectedNames: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val queryLower: String
) : FlowCollector<NetworkResult<CatalogRow>> {
    override suspend fun emit(result: NetworkResult<CatalogRow>) {
        // A result is dropped if the trimmed current query no longer equals the query this
        // collector was started for.
        if (result is NetworkResult.Success && viewModel._uiState.value.query.trim() == query) {
            var added = false
            for (item in result.data.items) {
                // add returns false for a name already in the set, so a page with only seen names
                // does not update the state.
                if (collectedNames.add(item.name)) {
                    added = true
                }
            }
            if (added) {
                // Names matching the query prefix first, then shorter names
                val suggestions = collectedNames
                    .sortedWith(
                        QueryPrefixComparator(queryLower)
                            .thenBy { it.length }
                    )
                    .take(8)

                // update applies the copy as an atomic step against other writers of the state
                // flow.
                viewModel._uiState.update { it.copy(suggestions = suggestions) }
            }
        }
    }
}
