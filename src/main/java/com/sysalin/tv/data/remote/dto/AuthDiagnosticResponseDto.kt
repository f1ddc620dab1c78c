package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The HTTP response an auth diagnostic event recorded.
 */
@JsonClass(generateAdapter = true)
data class AuthDiagnosticResponseDto(
    @Json(name = "status") val status: Int? = null,
    @Json(name = "headers") val headers: Map<String, String> = emptyMap(),
    @Json(name = "body") val body: String? = null
)
