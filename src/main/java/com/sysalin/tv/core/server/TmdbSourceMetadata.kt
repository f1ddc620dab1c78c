package com.sysalin.tv.core.server

/**
 * Asks for the import metadata of the TMDB entity [tmdbId] (its kind comes with the request).
 */
data class TmdbSourceMetadataRequest(
    val tmdbId: Int
)

/**
 * What an imported TMDB source is labelled with: the entity's title and, when TMDB has one, its
 * cover image URL.
 */
data class TmdbSourceMetadataInfo(
    val title: String,
    val coverImageUrl: String? = null
)
