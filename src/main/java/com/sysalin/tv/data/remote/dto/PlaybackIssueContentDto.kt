package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The title a playback issue report is about.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssueContentDto(
    @Json(name = "contentId") val contentId: String? = null,
    @Json(name = "contentType") val contentType: String? = null,
    @Json(name = "videoId") val videoId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null
)
