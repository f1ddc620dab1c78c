/*
 * Moshi model pairing one severity level with its vote count, both required when decoding.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImdbApiSeverityBreakdown(
    @Json(name = "severityLevel") val severityLevel: String,
    @Json(name = "voteCount") val voteCount: Int
)
