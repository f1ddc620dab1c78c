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
    RECENT("recent"),
    MOST_VOTED("most_voted")
}

/** What a TMDB link on a title points at: a production company, a TV network or a movie collection. */
enum class TmdbEntityKind {
    COMPANY,
    NETWORK,
    COLLECTION
}

/** A TMDB company, network or collection a title links to: its [kind], TMDB [id] and [name]. */
data class TmdbEntityRef(val kind: TmdbEntityKind, val id: Int, val name: String)

/** What a title links to on TMDB: its [companies] (networks and production companies) and its movie [collection]. */
data class TmdbTitleLinks(
    val companies: List<TmdbEntityRef> = emptyList(),
    val collection: TmdbEntityRef? = null
)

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
