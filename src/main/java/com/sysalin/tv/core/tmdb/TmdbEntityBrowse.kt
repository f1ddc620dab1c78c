package com.sysalin.tv.core.tmdb

import com.sysalin.tv.domain.model.MetaPreview

/** The media of an entity-browse rail; [value] is TMDB's name for it (and part of a rail's key). */
enum class TmdbEntityMediaType(val value: String) {
    MOVIE("movie"),
    TV("tv")
}

/** The kind of an entity-browse rail; [value] is part of the rail's key. */
enum class TmdbEntityRailType(val value: String) {
    POPULAR("popular"),
    TOP_RATED("top_rated"),
    RECENT("recent")
}

/**
 * One rail of a TMDB entity's page (a company's, network's or person's titles): [items] of one
 * [mediaType] and [railType], with [hasMore] pages to load and [isLoading] while one loads.
 */
data class TmdbEntityRail(
    val mediaType: TmdbEntityMediaType,
    val railType: TmdbEntityRailType,
    val items: List<MetaPreview> = emptyList(),
    val currentPage: Int = 1,
    val hasMore: Boolean = false,
    val isLoading: Boolean = false
)

/** What a TMDB entity page shows: the entity's [title] and its [rails] in order. */
data class TmdbEntityBrowseData(
    val title: String,
    val rails: List<TmdbEntityRail>
)
