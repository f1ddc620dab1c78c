/*
 * Holds one page of watched items from an MDBList response, split by kind into movies, shows,
 * seasons and episodes, plus pagination, with every field null when absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedResponseDto(
    @Json(name = "movies") val movies: List<MDBListWatchedMovieDto>? = null,
    @Json(name = "shows") val shows: List<MDBListWatchedShowDto>? = null,
    @Json(name = "seasons") val seasons: List<MDBListWatchedSeasonDto>? = null,
    @Json(name = "episodes") val episodes: List<MDBListWatchedEpisodeDto>? = null,
    @Json(name = "pagination") val pagination: MDBListPaginationDto? = null
)
