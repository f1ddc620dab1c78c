/*
 * Holds one page of a watchlist response: separate movie and show lists plus pagination data, each
 * null when its key is absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistPageDto(
    @Json(name = "movies") val movies: List<MDBListWatchlistItemDto>? = null,
    @Json(name = "shows") val shows: List<MDBListWatchlistItemDto>? = null,
    @Json(name = "pagination") val pagination: MDBListPaginationDto? = null
)
