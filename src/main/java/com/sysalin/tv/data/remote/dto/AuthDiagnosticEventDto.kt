/*
 * Describes one auth diagnostic event for JSON through Moshi's generated adapter. Only type,
 * timeMs and elapsedMs must be present. The endpoint fields, the nested request, response, network
 * and exception parts, and the detail string map fall back to null when absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticEventDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "timeMs")
    val timeMs: Long,
    @Json(name = "elapsedMs")
    val elapsedMs: Long,
    @Json(name = "endpoint")
    val endpoint: String? = null,
    @Json(name = "method")
    val method: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "request")
    val request: AuthDiagnosticRequestDto? = null,
    @Json(name = "response")
    val response: AuthDiagnosticResponseDto? = null,
    @Json(name = "network")
    val network: AuthDiagnosticNetworkDto? = null,
    @Json(name = "exception")
    val exception: AuthDiagnosticExceptionDto? = null,
    @Json(name = "detail")
    val detail: Map<String, String>? = null,
)
