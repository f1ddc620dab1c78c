/*
 * Holds an extras payload read from JSON: optional credit lists, release dates and a certification
 * string.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so a JSON object missing any key still decodes.
 */
@JsonClass(generateAdapter = true)
data class AppExtrasDto(
    @Json(name = "cast") val cast: List<AppExtrasCastMemberDto>? = null,
    @Json(name = "directors") val directors: List<AppExtrasCastMemberDto>? = null,
    @Json(name = "writers") val writers: List<AppExtrasCastMemberDto>? = null,
    @Json(name = "releaseDates") val releaseDates: MetaReleaseDatesEnvelopeDto? = null,
    @Json(name = "certification") val certification: String? = null
)
