package com.sysalin.tv.core.tmdb

/**
 * What TMDB adds to a title: artwork ([poster], [backdrop], [logo] as image URLs), a localized
 * title and description, details and TMDB's [rating]. Null fields are unknown to TMDB.
 */
data class TmdbEnrichment(
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val localizedTitle: String? = null,
    val description: String? = null,
    val genres: List<String> = emptyList(),
    val runtimeMinutes: Int? = null,
    val status: String? = null,
    val ageRating: String? = null,
    val language: String? = null,
    val countries: List<String>? = null,
    val releaseInfo: String? = null,
    /** TMDB's vote average (0–10). */
    val rating: Double? = null,
)
