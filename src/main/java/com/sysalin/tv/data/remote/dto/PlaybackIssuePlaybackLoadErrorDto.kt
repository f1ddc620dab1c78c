/*
 * Describes a failed playback load as a data class mapped to JSON by Moshi, with each property
 * under its own name; wasCanceled is the only non-nullable property, so decoding requires it.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssuePlaybackLoadErrorDto(
    @Json(name = "host") val host: String?,
    @Json(name = "dataType") val dataType: String?,
    @Json(name = "trackType") val trackType: String?,
    @Json(name = "exceptionClass") val exceptionClass: String?,
    @Json(name = "message") val message: String?,
    @Json(name = "httpStatus") val httpStatus: Int?,
    @Json(name = "wasCanceled") val wasCanceled: Boolean,
    @Json(name = "bytesLoaded") val bytesLoaded: Long?,
    @Json(name = "durationMs") val durationMs: Long?,
)
