package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The name and artwork of a TMDB list, company or network (list/{id}, company/{id}, network/{id}):
 * lists have a poster, a backdrop and their [items], companies and networks a logo; a title's genre has a name only.
 */
@JsonClass(generateAdapter = true)
data class TmdbNamedEntity(
    @Json(name = "name") val name: String? = null,
    @Json(name = "logo_path") val logoPath: String? = null,
    @Json(name = "poster_path") val posterPath: String? = null,
    @Json(name = "backdrop_path") val backdropPath: String? = null,
    @Json(name = "items") val items: List<TmdbRecommendationResult>? = null
)
