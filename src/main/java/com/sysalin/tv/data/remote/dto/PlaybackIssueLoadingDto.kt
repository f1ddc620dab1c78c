/*
 * Captures the loading state of a playback issue report. It holds the current phase with its
 * message, progress and elapsed times, visibility flags for the loading overlay and status, retry
 * counters, subtitle and stream loading flags, torrent speed and peer counts, and both raw event
 * lines and structured events.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default. The exo* state fields other than exoPlayerCreated are nullable and
 * may be null even when exoPlayerCreated is true. rawEventLines and events must be non-null lists,
 * and an empty list is a valid value.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssueLoadingDto(
    @Json(name = "phase") val phase: String,
    @Json(name = "message") val message: String?,
    @Json(name = "progress") val progress: Float?,
    @Json(name = "elapsedMs") val elapsedMs: Long,
    @Json(name = "phaseElapsedMs") val phaseElapsedMs: Long,
    @Json(name = "reportReason") val reportReason: String,
    @Json(name = "loadingOverlayVisible") val loadingOverlayVisible: Boolean,
    @Json(name = "loadingStatusVisible") val loadingStatusVisible: Boolean,
    @Json(name = "hasRenderedFirstFrame") val hasRenderedFirstFrame: Boolean,
    @Json(name = "exoPlayerCreated") val exoPlayerCreated: Boolean,
    @Json(name = "exoPlaybackState") val exoPlaybackState: Int?,
    @Json(name = "exoPlaybackStateName") val exoPlaybackStateName: String?,
    @Json(name = "exoIsLoading") val exoIsLoading: Boolean?,
    @Json(name = "exoPlayWhenReady") val exoPlayWhenReady: Boolean?,
    @Json(name = "mpvAttached") val mpvAttached: Boolean,
    @Json(name = "startupRetryCount") val startupRetryCount: Int,
    @Json(name = "errorRetryCount") val errorRetryCount: Int,
    @Json(name = "timeoutRecoveryAttempts") val timeoutRecoveryAttempts: Int,
    @Json(name = "isLoadingAddonSubtitles") val isLoadingAddonSubtitles: Boolean,
    @Json(name = "addonSubtitlesCount") val addonSubtitlesCount: Int,
    @Json(name = "isLoadingSourceStreams") val isLoadingSourceStreams: Boolean,
    @Json(name = "isLoadingEpisodeStreams") val isLoadingEpisodeStreams: Boolean,
    @Json(name = "torrentDownloadSpeed") val torrentDownloadSpeed: Long,
    @Json(name = "torrentPeers") val torrentPeers: Int,
    @Json(name = "torrentSeeds") val torrentSeeds: Int,
    @Json(name = "rawEventLines") val rawEventLines: List<String>,
    @Json(name = "events") val events: List<PlaybackIssueLoadingEventDto>
)
