/*
 * Fetches one catalog with the query passed as its search argument, starting at skip 0. Each
 * result goes to a SuggestionCollector, which shares the caller's name set and lowercased query.
 */
package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CatalogDescriptor
import java.util.concurrent.ConcurrentHashMap

internal class SuggestionJob(
    private val viewModel: SearchViewModel,
    private val addon: Addon,
    private val catalog: CatalogDescriptor,
    private val query: String,
    private val collectedNames: ConcurrentHashMap.KeySetView<String, Boolean>,
    private val queryLower: String
) {
    suspend operator fun invoke() {
        // The try wraps both the request and the collection, so an exception thrown while building
        // suggestions is also ignored.
        try {
            // forceRefresh is false and skip is 0, so only the start of the result list is asked
            // for.
            viewModel.catalogRepository.getCatalog(
                addonBaseUrl = addon.baseUrl,
                addonId = addon.id,
                addonName = addon.displayName,
                catalogId = catalog.id,
                catalogName = catalog.name,
                type = catalog.apiType,
                skip = 0,
                100,
                extraArgs = mapOf("search" to query),
                forceRefresh = false
            ).collect(SuggestionCollector(viewModel, query, collectedNames, queryLower))
        } catch (e: Exception) {
            // Suggestions are best-effort; a failing catalog is skipped
        }
    }
}
