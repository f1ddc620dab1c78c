package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The parts of a TMDB show's details the app reads; networks and production companies are each
 * an id, name and logo; genres are named entities.
 */
@JsonClass(generateAdapter = true)
data class TmdbTvDetails(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "first_air_date") val firstAirDate: String? = null,
    @Json(name = "last_air_date") val lastAirDate: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null,
    @Json(name = "networks") val networks: List<TmdbCompanySearchResult>? = null,
    @Json(name = "production_companies") val productionCompanies: List<TmdbCompanySearchResult>? = null,
    @Json(name = "genres") val genres: List<TmdbNamedEntity>? = null
)
