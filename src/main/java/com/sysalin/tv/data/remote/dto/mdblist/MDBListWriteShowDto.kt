/*
 * Pairs a show's identifiers with its list of seasons; both fields must be present in JSON.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWriteShowDto(
    @Json(name = "ids") val ids: MDBListWriteIdsDto,
    @Json(name = "seasons") val seasons: List<MDBListWriteSeasonDto>,
)
