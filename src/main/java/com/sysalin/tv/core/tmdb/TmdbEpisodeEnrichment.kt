package com.sysalin.tv.core.tmdb

import com.sysalin.tv.domain.model.MetaPreview

/**
 * What TMDB adds to one episode: its localized [title] and [overview], a [thumbnail] (the still's
 * image URL), its [airDate], [runtimeMinutes] and [rating] (TMDB's average vote). Null fields are
 * unknown to TMDB.
 */
data class TmdbEpisodeEnrichment(
    val title: String? = null,
    val overview: String? = null,
    val thumbnail: String? = null,
    val airDate: String? = null,
    val runtimeMinutes: Int? = null,
    val rating: Double? = null,
)

/** A TMDB movie collection: its [name] (null when unknown) and its movies as cards, in release order. */
data class TmdbMovieCollection(
    val name: String?,
    val items: List<MetaPreview>,
)
