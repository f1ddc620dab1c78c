/*
 * Holds a show's progress summary: the aired and completed counts plus per-season progress, each
 * null when absent from the JSON.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktShowProgressResponseDto(
    @Json(name = "aired") val aired: Int? = null,
    @Json(name = "completed") val completed: Int? = null,
    @Json(name = "seasons") val seasons: List<TraktShowSeasonProgressDto>? = null
)
