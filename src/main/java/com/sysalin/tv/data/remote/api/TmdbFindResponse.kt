package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The movies and shows TMDB knows by an outside id (find/{id}).
 */
@JsonClass(generateAdapter = true)
data class TmdbFindResponse(
    @Json(name = "movie_results") val movieResults: List<TmdbRecommendationResult>? = null,
    @Json(name = "tv_results") val tvResults: List<TmdbRecommendationResult>? = null
)
