/*
 * Response body whose two identifier fields are both optional and default to null when missing.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticReportResponseDto(
    @param:Json(name = "reportId") val reportId: String? = null,
    @param:Json(name = "id") val id: String? = null,
)
