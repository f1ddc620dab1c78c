/*
 * Holds the parsed last-activities reply: an "all" string plus movies and episodes details, each
 * nullable and null by default.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktLastActivitiesResponseDto(
    @Json(name = "all") val all: String? = null,
    @Json(name = "movies") val movies: TraktLastActivitiesMediaDto? = null,
    @Json(name = "episodes") val episodes: TraktLastActivitiesMediaDto? = null
)
