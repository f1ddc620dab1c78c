/*
 * Moshi data class forming the top-level body of a playback issue report: a schema version, a
 * creation time in milliseconds and one nested object per report section.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only playbackSettings and playbackAnalytics default to null and may be left out; every other
 * section is non-null and required when read.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssueReportRequestDto(
    @Json(name = "schemaVersion") val schemaVersion: Int,
    @Json(name = "createdAtMs") val createdAtMs: Long,
    @Json(name = "app") val app: PlaybackIssueAppDto,
    @Json(name = "device") val device: PlaybackIssueDeviceDto,
    @Json(name = "content") val content: PlaybackIssueContentDto,
    @Json(name = "stream") val stream: PlaybackIssueStreamDto,
    @Json(name = "player") val player: PlaybackIssuePlayerDto,
    @Json(name = "loading") val loading: PlaybackIssueLoadingDto,
    @Json(name = "error") val error: PlaybackIssueErrorDto,
    @Json(name = "diagnostics") val diagnostics: PlaybackIssueDiagnosticsDto,
    @Json(name = "playbackSettings") val playbackSettings: PlaybackIssuePlaybackSettingsDto? = null,
    @Json(name = "playbackAnalytics") val playbackAnalytics: PlaybackIssuePlaybackAnalyticsDto? = null
)
