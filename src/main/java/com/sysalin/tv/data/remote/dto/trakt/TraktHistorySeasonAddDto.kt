package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A season in a history add request or its not-found reply.
 */
@JsonClass(generateAdapter = true)
data class TraktHistorySeasonAddDto(
    @Json(name = "number") val number: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null,
    @Json(name = "episodes") val episodes: List<TraktHistoryEpisodeAddDto>? = null,
    @Json(name = "watched_at") val watchedAt: String? = null
)
