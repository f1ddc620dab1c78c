/*
 * Write body holding optional movies and shows lists of write items. Both default to null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistWriteDto(
    @Json(name = "movies")
    val movies: List<MDBListWatchlistWriteItemDto>? = null,
    @Json(name = "shows")
    val shows: List<MDBListWatchlistWriteItemDto>? = null
)
