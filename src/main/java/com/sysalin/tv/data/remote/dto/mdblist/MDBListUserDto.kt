/*
 * Holds an MDBList user record read from JSON: username, plan and request-limit counters, each
 * nullable with a null default so an absent key leaves null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListUserDto(
    @Json(name = "username") val username: String? = null,
    @Json(name = "plan") val plan: String? = null,
    @Json(name = "rate_limit") val rateLimit: Int? = null,
    @Json(name = "api_requests_count") val apiRequestsCount: Int? = null,
    @Json(name = "rate_limit_remaining") val rateLimitRemaining: Int? = null
)
