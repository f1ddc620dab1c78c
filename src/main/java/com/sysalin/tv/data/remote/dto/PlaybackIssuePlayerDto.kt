/*
 * Moshi data-transfer shape describing player state; the generated adapter requires engine and
 * isTorrentStream in JSON, while the five timing and track fields may be null or absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssuePlayerDto(
    @Json(name = "engine") val engine: String,
    @Json(name = "positionMs") val positionMs: Long?,
    @Json(name = "durationMs") val durationMs: Long?,
    @Json(name = "bufferedPositionMs") val bufferedPositionMs: Long?,
    @Json(name = "audioTrack") val audioTrack: String?,
    @Json(name = "subtitleTrack") val subtitleTrack: String?,
    @Json(name = "isTorrentStream") val isTorrentStream: Boolean
)
