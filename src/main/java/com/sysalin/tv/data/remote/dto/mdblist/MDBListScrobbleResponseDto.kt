/*
 * Response body holding an optional action string, null when absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleResponseDto(
    @Json(name = "action") val action: String? = null
)
