/*
 * Describes one JSON object whose timeMs, elapsedMs, name and details map are required and whose
 * playbackState, positionMs and bufferedPositionMs may be null; Moshi reads and writes it through
 * the generated adapter.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssuePlaybackEventDto(
    @param:Json(name = "timeMs") val timeMs: Long,
    @param:Json(name = "elapsedMs") val elapsedMs: Long,
    @param:Json(name = "name") val name: String,
    @param:Json(name = "playbackState") val playbackState: String?,
    @param:Json(name = "positionMs") val positionMs: Long?,
    @param:Json(name = "bufferedPositionMs") val bufferedPositionMs: Long?,
    @param:Json(name = "details") val details: Map<String, String>
)
