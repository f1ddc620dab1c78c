/*
 * Wraps one optional counts object under the removed key, null by default.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedRemoveResponseDto(
    @Json(name = "removed") val removed: MDBListWatchedCountsDto? = null
)
