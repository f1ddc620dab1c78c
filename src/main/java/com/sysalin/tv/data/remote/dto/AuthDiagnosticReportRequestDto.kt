/*
 * Holds the body of one auth diagnostic report: the times of the flow, the app, device and
 * environment it ran in, how it ended, and its timeline, exceptions and raw log lines.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default; elapsedMs is carried as given, not computed here from startedAtMs and
 * endedAtMs.
 */
@JsonClass(generateAdapter = true)
data class AuthDiagnosticReportRequestDto(
    @Json(name = "schemaVersion") val schemaVersion: Int,
    @Json(name = "startedAtMs") val startedAtMs: Long,
    @Json(name = "endedAtMs") val endedAtMs: Long,
    @Json(name = "elapsedMs") val elapsedMs: Long,
    @Json(name = "app") val app: AuthDiagnosticAppDto,
    @Json(name = "device") val device: AuthDiagnosticDeviceDto,
    @Json(name = "environment") val environment: AuthDiagnosticEnvironmentDto,
    @Json(name = "flow") val flow: AuthDiagnosticFlowDto,
    @Json(name = "terminal") val terminal: AuthDiagnosticTerminalDto,
    @Json(name = "timeline") val timeline: List<AuthDiagnosticEventDto>,
    @Json(name = "exceptions") val exceptions: List<AuthDiagnosticExceptionDto>,
    @Json(name = "rawLogs") val rawLogs: List<String>
)
