/*
 * Moshi data class, with a generated adapter, recording one sample of player health: wall and
 * elapsed time, player state, position and buffer values, and running counters for dropped frames,
 * audio underruns, rebuffers, bytes and loads.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The counters, totalBytesLoaded, timeMs and elapsedMs are non-null with no defaults, so Moshi's
 * generated adapter fails on JSON that omits them or gives them null; the remaining fields are
 * nullable.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssuePlaybackHealthSnapshotDto(
    @Json(name = "timeMs") val timeMs: Long,
    @Json(name = "elapsedMs") val elapsedMs: Long,
    @Json(name = "playbackState") val playbackState: String?,
    @Json(name = "playWhenReady") val playWhenReady: Boolean?,
    @Json(name = "isPlaying") val isPlaying: Boolean?,
    @Json(name = "isLoading") val isLoading: Boolean?,
    @Json(name = "playbackSpeed") val playbackSpeed: Float?,
    @Json(name = "playbackPitch") val playbackPitch: Float?,
    @Json(name = "positionMs") val positionMs: Long?,
    @Json(name = "bufferedPositionMs") val bufferedPositionMs: Long?,
    @Json(name = "durationMs") val durationMs: Long?,
    @Json(name = "bufferedPercentage") val bufferedPercentage: Int?,
    @Json(name = "droppedFrames") val droppedFrames: Int,
    @Json(name = "audioUnderrunCount") val audioUnderrunCount: Int,
    @Json(name = "rebufferCount") val rebufferCount: Int,
    @Json(name = "rebufferTotalMs") val rebufferTotalMs: Long,
    @Json(name = "bandwidthEstimateBps") val bandwidthEstimateBps: Long?,
    @Json(name = "totalBytesLoaded") val totalBytesLoaded: Long,
    @Json(name = "loadStartedCount") val loadStartedCount: Int,
    @Json(name = "loadCompletedCount") val loadCompletedCount: Int,
    @Json(name = "loadCanceledCount") val loadCanceledCount: Int,
    @Json(name = "loadErrorCount") val loadErrorCount: Int
)
