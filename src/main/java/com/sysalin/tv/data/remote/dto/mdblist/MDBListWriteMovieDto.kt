/*
 * Holds a movie's ids object, serialized under the required "ids" key.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWriteMovieDto(
    @Json(name = "ids") val ids: MDBListWriteIdsDto,
)
