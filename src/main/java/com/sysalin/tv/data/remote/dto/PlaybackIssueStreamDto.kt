/*
 * Holds one stream's details for Moshi, which reads and writes each property under the key in its
 * @Json annotation. Every property except the two header-name lists is nullable. Those lists have
 * no default, so both keys must be present in the JSON.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaybackIssueStreamDto(
    @Json(name = "host") val host: String?,
    @Json(name = "scheme") val scheme: String?,
    @Json(name = "port") val port: Int?,
    @Json(name = "urlHash") val urlHash: String?,
    @Json(name = "urlWithoutQueryHash") val urlWithoutQueryHash: String?,
    @Json(name = "fileExtension") val fileExtension: String?,
    @Json(name = "mimeType") val mimeType: String?,
    @Json(name = "streamName") val streamName: String?,
    @Json(name = "addonName") val addonName: String?,
    @Json(name = "videoHash") val videoHash: String?,
    @Json(name = "videoSize") val videoSize: Long?,
    @Json(name = "requestHeaderNames") val requestHeaderNames: List<String>,
    @Json(name = "responseHeaderNames") val responseHeaderNames: List<String>,
)
