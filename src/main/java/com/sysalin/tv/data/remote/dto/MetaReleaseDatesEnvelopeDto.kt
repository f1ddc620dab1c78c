/*
 * Wraps the JSON results array in a nullable list; a missing key leaves it null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaReleaseDatesEnvelopeDto(
    @Json(name = "results") val results: List<MetaReleaseDateCountryDto>? = null
)
