/*
 * Request body pairing an optional movie and optional show object with a required progress float
 * and optional app version.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleRequestDto(
    @Json(name = "movie") val movie: MDBListScrobbleMovieDto? = null,
    @Json(name = "show") val show: MDBListScrobbleShowDto? = null,
    @Json(name = "progress") val progress: Float,
    @Json(name = "app_version") val appVersion: String? = null
)
