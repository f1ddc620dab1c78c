package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * TMDB's images of a movie or show (with include_image_language).
 */
@JsonClass(generateAdapter = true)
data class TmdbImagesResponse(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "backdrops") val backdrops: List<TmdbImage>? = null,
    @Json(name = "posters") val posters: List<TmdbImage>? = null,
    @Json(name = "logos") val logos: List<TmdbImage>? = null
)
