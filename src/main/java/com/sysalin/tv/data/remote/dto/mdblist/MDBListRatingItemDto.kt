/*
 * Moshi model of one rating entry; an absent or null rating stays null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListRatingItemDto(
    @Json(name = "rating") val rating: Double? = null
)
