/*
 * One progressive-stream message: an event name, a completion flag and a stream list, each
 * defaulting to null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgressiveStreamEnvelopeDto(
    @Json(name = "event") val event: String? = null,
    @Json(name = "complete") val complete: Boolean? = null,
    @Json(name = "streams") val streams: List<StreamDto>? = null
)
