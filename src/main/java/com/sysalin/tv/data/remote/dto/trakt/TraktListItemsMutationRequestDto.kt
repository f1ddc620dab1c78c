/*
 * Request body holding optional lists of movie and show items, each of which may be null and is
 * null by default.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListItemsMutationRequestDto(
    @Json(name = "movies") val movies: List<TraktListMovieRequestItemDto>? = null,
    @Json(name = "shows") val shows: List<TraktListShowRequestItemDto>? = null
)
