/*
 * Holds the response to a submitted report: two optional string identifiers, reportId and id, both
 * null when absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueReportResponseDto(
    @Json(name = "reportId")
    val reportId: String? = null,
    @Json(name = "id")
    val id: String? = null
)
