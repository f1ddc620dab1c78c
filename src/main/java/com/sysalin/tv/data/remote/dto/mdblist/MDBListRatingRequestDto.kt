/*
 * Moshi model that pairs a list of id strings with one provider string.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListRatingRequestDto(
    val ids: List<String>,
    val provider: String
)
