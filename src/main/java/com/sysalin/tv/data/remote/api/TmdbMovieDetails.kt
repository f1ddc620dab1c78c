package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The parts of a TMDB movie's details the app reads: what a title shows without an add-on, the
 * collection it belongs to, its production companies (each an id, name and logo) and its genres.
 */
@JsonClass(generateAdapter = true)
data class TmdbMovieDetails(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "release_date") val releaseDate: String? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null,
    @Json(name = "runtime") val runtime: Int? = null,
    @Json(name = "belongs_to_collection") val belongsToCollection: TmdbCollectionSearchResult? = null,
    @Json(name = "production_companies") val productionCompanies: List<TmdbCompanySearchResult>? = null,
    @Json(name = "genres") val genres: List<TmdbNamedEntity>? = null
)
