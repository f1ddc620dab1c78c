package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A TMDB person's combined movie and TV credits.
 */
@JsonClass(generateAdapter = true)
data class TmdbPersonCreditsResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "cast") val cast: List<TmdbRecommendationResult>? = null,
    @Json(name = "crew") val crew: List<TmdbRecommendationResult>? = null
)
