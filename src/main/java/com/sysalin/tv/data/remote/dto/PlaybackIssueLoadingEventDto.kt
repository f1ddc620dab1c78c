/*
 * Describes one JSON object with required timeMs, elapsedMs and phase fields and nullable message,
 * progress and detail; the annotation asks Moshi to use a generated adapter for it.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueLoadingEventDto(
    @param:Json(name = "timeMs") val timeMs: Long,
    @param:Json(name = "elapsedMs") val elapsedMs: Long,
    @param:Json(name = "phase") val phase: String,
    @param:Json(name = "message") val message: String?,
    @param:Json(name = "progress") val progress: Float?,
    @param:Json(name = "detail") val detail: String?
)
