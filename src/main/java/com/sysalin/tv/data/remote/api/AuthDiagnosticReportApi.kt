/*
 * Declares a single POST endpoint. submitReport returns the decoded body rather than a Response,
 * so an error status reaches the caller as a thrown exception.
 */
package com.sysalin.tv.data.remote.api

import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportRequestDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportResponseDto
import retrofit2.http.Body
import retrofit2.http.POST

/** The reports server's intake of auth diagnostic reports. */
interface AuthDiagnosticReportApi {
    @POST("v1/auth-diagnostics")
    suspend fun submitReport(@Body request: AuthDiagnosticReportRequestDto): AuthDiagnosticReportResponseDto
}
