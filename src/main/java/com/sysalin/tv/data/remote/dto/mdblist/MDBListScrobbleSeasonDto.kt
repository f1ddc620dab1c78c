/*
 * Season entry pairing a required season number with a required episode; neither property has a
 * default.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleSeasonDto(
    @Json(name = "number") val number: Int,
    @Json(name = "episode") val episode: MDBListScrobbleEpisodeDto
)
