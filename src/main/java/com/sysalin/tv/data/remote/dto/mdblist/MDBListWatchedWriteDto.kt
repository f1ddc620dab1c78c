/*
 * Maps a JSON object's "movies" and "shows" arrays to two nullable lists that default to null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedWriteDto(
    @Json(name = "movies") val movies: List<MDBListWriteMovieDto>? = null,
    @Json(name = "shows") val shows: List<MDBListWriteShowDto>? = null,
)
