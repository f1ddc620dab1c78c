/*
 * Pairs a show's identifiers with its season in a scrobble payload; both properties are required
 * and non-null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleShowDto(
    @Json(name = "ids") val ids: MDBListScrobbleIdsDto,
    @Json(name = "season") val season: MDBListScrobbleSeasonDto
)
