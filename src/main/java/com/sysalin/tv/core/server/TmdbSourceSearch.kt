package com.sysalin.tv.core.server

/**
 * Asks for the TMDB entities (companies or collections, by the request's kind) named like [query].
 */
data class TmdbSourceSearchRequest(
    val query: String
)

/**
 * One TMDB entity found: its TMDB [id], its [title] and, when TMDB has one, a [subtitle] (a
 * company's country, a collection's overview).
 */
data class TmdbSourceSearchResultInfo(
    val id: Int,
    val title: String,
    val subtitle: String? = null
)
