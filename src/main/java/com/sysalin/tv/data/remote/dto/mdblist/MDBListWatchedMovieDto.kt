/*
 * Holds one watched movie entry, with a last-watched time and the movie, both null by default.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedMovieDto(
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null,
    @Json(name = "movie") val movie: MDBListSyncMovieDto? = null
)
