package com.sysalin.tv.ui.screens.search

import com.sysalin.tv.domain.model.DiscoverLocation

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
