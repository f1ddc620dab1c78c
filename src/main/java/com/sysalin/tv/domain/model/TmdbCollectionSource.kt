package com.sysalin.tv.domain.model

/**
 * A TMDB source for a collection tab: the titles of one TMDB entity ([tmdbId] of [sourceType])
 * of one [mediaType], sorted by [sortBy] (a TMDB sort such as "popularity.desc") and narrowed by
 * [filters] (TMDB discover parameters).
 */
data class TmdbCollectionSource(
    val sourceType: TmdbCollectionSourceType,
    val title: String,
    val tmdbId: Int? = null,
    val mediaType: TmdbCollectionMediaType = TmdbCollectionMediaType.MOVIE,
    val sortBy: String = DEFAULT_SORT_BY,
    val filters: Map<String, String> = emptyMap()
) : CollectionSource {
    companion object {
        const val DEFAULT_SORT_BY = "popularity.desc"
    }
}
