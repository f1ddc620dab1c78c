/*
 * Write item with optional imdb string and tmdb integer, each null unless set.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistWriteItemDto(
    @Json(name = "imdb")
    val imdb: String? = null,
    @Json(name = "tmdb")
    val tmdb: Int? = null
)
