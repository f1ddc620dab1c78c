/*
 * Holds request headers as a string-to-string map plus a body that may be null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticRequestDto(
    @param:Json(name = "headers") val headers: Map<String, String>,
    @param:Json(name = "body") val body: String?,
)
