/*
 * Reply to adding watched items: updated counts and not-found details, each null when its key is
 * absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedAddResponseDto(
    @Json(name = "updated") val updated: MDBListWatchedCountsDto? = null,
    @Json(name = "not_found") val notFound: MDBListWatchedNotFoundDto? = null
)
