/*
 * Holds a show item with an optional title, year and ids, each defaulting to null, and is
 * serialized through its Moshi adapter.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListShowRequestItemDto(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "year")
    val year: Int? = null,
    @Json(name = "ids")
    val ids: TraktIdsDto? = null,
)
