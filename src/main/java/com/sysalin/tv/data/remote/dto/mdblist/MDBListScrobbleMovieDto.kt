/*
 * Moshi model of a movie carrying one required, non-null ids object.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleMovieDto(
    @Json(name = "ids") val ids: MDBListScrobbleIdsDto
)
