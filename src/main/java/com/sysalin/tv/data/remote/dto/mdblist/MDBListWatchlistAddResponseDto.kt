/*
 * Maps the "added", "existing" and "not_found" objects of a JSON object to three nullable count
 * holders, each null when absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistAddResponseDto(
    @Json(name = "added") val added: MDBListWatchlistCountsDto? = null,
    @Json(name = "existing") val existing: MDBListWatchlistCountsDto? = null,
    @Json(name = "not_found") val notFound: MDBListWatchlistCountsDto? = null,
)
