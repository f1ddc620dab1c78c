package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json

/**
 * Defaults to null so an item with no rating can still be built.
 */
data class MDBListRatingItemDto(
    @Json(name = "rating") val rating: Double? = null
)
