/*
 * Suspend action that saves the query q to search history, passing RECENT_SEARCH_LIMIT as the
 * limit.
 */
package com.sysalin.tv.ui.screens.search

internal class SaveRecentSearchLambda10(private val viewModel: SearchViewModel, private val q: String) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.searchHistoryDataStore.saveRecentSearch(q, RECENT_SEARCH_LIMIT)
    }
}
