/*
 * A data class for an item with title, year and ids, each nullable and null when its key is
 * missing.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListMovieRequestItemDto(
    @param:Json(name = "title") val title: String? = null,
    @param:Json(name = "year") val year: Int? = null,
    @param:Json(name = "ids") val ids: TraktIdsDto? = null
)
