package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A TMDB title's videos (movie/{id}/videos, tv/{id}/videos): trailers, teasers and clips.
 */
@JsonClass(generateAdapter = true)
data class TmdbVideosResponse(
    @Json(name = "results") val results: List<TmdbVideoResult>? = null
)
