package com.sysalin.tv.domain.model

/**
 * Which TMDB media a collection source lists.
 */
enum class TmdbCollectionMediaType {
    MOVIE,
    TV
}
