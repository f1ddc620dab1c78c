/*
 * Records the endpoints an auth diagnostic ran against.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * supabaseUrl, tvLoginWebBaseUrl and reportsBaseUrlConfigured are non-null; the three host fields
 * may be null.
 */
@JsonClass(generateAdapter = true)
data class AuthDiagnosticEnvironmentDto(
    @Json(name = "supabaseUrl") val supabaseUrl: String,
    @Json(name = "supabaseHost") val supabaseHost: String?,
    @Json(name = "tvLoginWebBaseUrl") val tvLoginWebBaseUrl: String,
    @Json(name = "tvLoginHost") val tvLoginHost: String?,
    @Json(name = "tvLoginWebHost") val tvLoginWebHost: String?,
    @Json(name = "reportsBaseUrlConfigured") val reportsBaseUrlConfigured: Boolean
)
