/*
 * Holds one required, non-null string serialized under the "imdb" key.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWriteIdsDto(
    @Json(name = "imdb") val imdb: String,
)
