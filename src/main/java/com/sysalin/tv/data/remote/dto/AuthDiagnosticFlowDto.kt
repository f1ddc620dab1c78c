/*
 * Moshi data class with required type and attemptId strings and a nullable qrTraceId number.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticFlowDto(
    @Json(name = "type") val type: String,
    @Json(name = "attemptId") val attemptId: String,
    @Json(name = "qrTraceId") val qrTraceId: Long?,
)
