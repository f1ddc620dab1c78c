package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of a TMDB title list (recommendations, discover): its number, how many there are and
 * its titles.
 */
@JsonClass(generateAdapter = true)
data class TmdbResultsPage(
    @Json(name = "page") val page: Int? = null,
    @Json(name = "total_pages") val totalPages: Int? = null,
    @Json(name = "results") val results: List<TmdbRecommendationResult>? = null
)
