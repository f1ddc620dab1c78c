/*
 * The end state of an auth diagnostic, read from JSON by Moshi's generated adapter.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsing fails when status or reason is missing or null; the other three fields may be null.
 */
@JsonClass(generateAdapter = true)
data class AuthDiagnosticTerminalDto(
    @Json(name = "status") val status: String,
    @Json(name = "reason") val reason: String,
    @Json(name = "failingEndpoint") val failingEndpoint: String?,
    @Json(name = "httpStatus") val httpStatus: Int?,
    @Json(name = "networkErrorFamily") val networkErrorFamily: String?
)
