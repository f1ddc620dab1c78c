/*
 * Holds one network diagnostic record in which only phase is required; when a field is absent from
 * the JSON it defaults to null, or to an empty list for inetAddresses.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthDiagnosticNetworkDto(
    @Json(name = "phase")
    val phase: String,

    @Json(name = "host")
    val host: String? = null,

    @Json(name = "inetAddresses")
    val inetAddresses: List<String> = emptyList(),

    @Json(name = "proxy")
    val proxy: String? = null,

    @Json(name = "protocol")
    val protocol: String? = null,

    @Json(name = "durationMs")
    val durationMs: Long? = null,

    @Json(name = "message")
    val message: String? = null
)
