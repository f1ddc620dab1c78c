package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.MetaPreview

const val MIN_SEARCH_QUERY_LENGTH = 2

fun shouldShowDiscoverInSearch(
    discoverLocation: DiscoverLocation,
    query: String,
    submittedQuery: String
): Boolean {
    // Discover shows only while nothing is submitted and the trimmed input is too short.
    return discoverLocation == DiscoverLocation.IN_SEARCH &&
        query.trim().length < MIN_SEARCH_QUERY_LENGTH &&
        submittedQuery.isBlank()
}

fun submittedSearchQuery(rawQuery: String): String {
    // Trimmed queries under two characters become empty, so " a " yields "".
    return rawQuery.trim().takeIf { it.length >= MIN_SEARCH_QUERY_LENGTH }.orEmpty()
}

/**
 * One catalog Discover can browse: an installed add-on's catalog that asks for no extra beyond a
 * genre. [key] names it across reloads (add-on, type and catalog).
 */
data class DiscoverCatalog(
    val key: String,
    val addonId: String,
    val addonName: String,
    val addonBaseUrl: String,
    val catalogId: String,
    val catalogName: String,
    val type: String,
    val genres: List<String>,
    val genreRequired: Boolean,
    val supportsSkip: Boolean,
)

/**
 * The search screen: the typed [query] and the one last searched ([submittedQuery]), a row per
 * searched catalog that found something, name suggestions, and Discover's selections and results.
 */
data class SearchUiState(
    val query: String = "",
    val submittedQuery: String = "",
    val isSearching: Boolean = false,
    val catalogRows: List<CatalogRow> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val discoverTopSuggestions: List<String> = emptyList(),
    val discoverLocation: DiscoverLocation = DiscoverLocation.OFF,
    val discoverInitialized: Boolean = false,
    val discoverLoading: Boolean = false,
    val discoverLoadingMore: Boolean = false,
    val discoverCatalogs: List<DiscoverCatalog> = emptyList(),
    val selectedDiscoverType: String = "movie",
    val selectedDiscoverCatalogKey: String? = null,
    val selectedDiscoverGenre: String? = null,
    val discoverResults: List<MetaPreview> = emptyList(),
    val pendingDiscoverResults: List<MetaPreview> = emptyList(),
    val discoverHasMore: Boolean = true,
    val discoverPage: Int = 1,
    val showViewAllPageEnabled: Boolean = false,
    val posterLabelsEnabled: Boolean = true,
    val catalogAddonNameEnabled: Boolean = true,
    val catalogTypeSuffixEnabled: Boolean = true,
    val posterCardWidthDp: Int = 126,
    val posterCardHeightDp: Int = 189,
    val posterCardCornerRadiusDp: Int = 12,
) {
    /** The Discover catalogs of the selected type. */
    val discoverCatalogsForType: List<DiscoverCatalog>
        get() = discoverCatalogs.filter { it.type == selectedDiscoverType }

    val selectedDiscoverCatalog: DiscoverCatalog?
        get() = discoverCatalogs.firstOrNull { it.key == selectedDiscoverCatalogKey }
}
