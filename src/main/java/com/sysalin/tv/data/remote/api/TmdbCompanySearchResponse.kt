package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The companies of a TMDB company search.
 */
@JsonClass(generateAdapter = true)
data class TmdbCompanySearchResponse(
    @Json(name = "results") val results: List<TmdbCompanySearchResult>? = null
)
