/*
 * Remove response with counts of items removed and items not found. Each count is null when its
 * key is absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistRemoveResponseDto(
    @Json(name = "removed")
    val removed: MDBListWatchlistCountsDto? = null,
    @Json(name = "not_found")
    val notFound: MDBListWatchlistCountsDto? = null
)
