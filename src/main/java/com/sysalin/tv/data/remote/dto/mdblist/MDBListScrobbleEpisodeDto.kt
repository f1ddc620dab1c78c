/*
 * Moshi model holding one required integer, read from the JSON key number.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleEpisodeDto(
    @Json(name = "number") val number: Int
)
