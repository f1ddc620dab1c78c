package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The collections of a TMDB collection search.
 */
@JsonClass(generateAdapter = true)
data class TmdbCollectionSearchResponse(
    @Json(name = "results") val results: List<TmdbCollectionSearchResult>? = null
)
