/*
 * Moshi data class with a required className, a causeChain list and a stackTrace string, plus a
 * nullable message, all read and written by its generated adapter.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticExceptionDto(
    @Json(name = "className") val className: String,
    @Json(name = "message") val message: String?,
    @Json(name = "causeChain") val causeChain: List<String>,
    @Json(name = "stackTrace") val stackTrace: String,
)
