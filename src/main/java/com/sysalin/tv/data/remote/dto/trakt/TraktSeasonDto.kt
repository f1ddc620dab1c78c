/*
 * Describes one season of a show read from JSON, where each field is optional and defaults to
 * null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktSeasonDto(
    @Json(name = "number")
    val number: Int? = null,
    @Json(name = "ids")
    val ids: TraktIdsDto? = null,
    @Json(name = "episodes")
    val episodes: List<TraktEpisodeDto>? = null
)
