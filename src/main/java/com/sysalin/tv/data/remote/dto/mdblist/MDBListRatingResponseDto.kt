package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json

/**
 * ratings defaults to null, so callers must handle a missing list.
 */
data class MDBListRatingResponseDto(
    @Json(name = "ratings") val ratings: List<MDBListRatingItemDto>? = null
)
