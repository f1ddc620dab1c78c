/*
 * Holds a season number and its episode list, serialized under the "number" and "episodes" keys.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWriteSeasonDto(
    @Json(name = "number") val number: Int,
    @Json(name = "episodes") val episodes: List<MDBListWriteEpisodeDto>,
)
