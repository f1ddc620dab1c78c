/*
 * Moshi model wrapping a list of rating entries; an absent key leaves the whole list null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListRatingResponseDto(
    @Json(name = "ratings") val ratings: List<MDBListRatingItemDto>? = null
)
