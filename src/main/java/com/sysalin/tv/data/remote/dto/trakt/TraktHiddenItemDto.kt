/*
 * Holds one hidden entry: the hidden_at and type strings plus an optional show or movie, each null
 * by default when absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktHiddenItemDto(
    @Json(name = "hidden_at") val hiddenAt: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "show") val show: TraktShowDto? = null,
    @Json(name = "movie") val movie: TraktMovieDto? = null
)
