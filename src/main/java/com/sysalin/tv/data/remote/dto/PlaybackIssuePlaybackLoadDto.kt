/*
 * Describes one load reported in a playback issue, with Moshi generating its JSON adapter from the
 * annotated properties.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only responseHeaderNames is non-null, so a JSON object missing that list fails to parse.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssuePlaybackLoadDto(
    @Json(name = "host") val host: String?,
    @Json(name = "scheme") val scheme: String?,
    @Json(name = "dataType") val dataType: String?,
    @Json(name = "trackType") val trackType: String?,
    @Json(name = "httpMethod") val httpMethod: String?,
    @Json(name = "position") val position: Long?,
    @Json(name = "length") val length: Long?,
    @Json(name = "durationMs") val durationMs: Long?,
    @Json(name = "bytesLoaded") val bytesLoaded: Long?,
    @Json(name = "responseHeaderNames") val responseHeaderNames: List<String>,
)
