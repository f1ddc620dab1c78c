/*
 * Holds optional playback hints read from JSON: a default video id and a scheduled-videos flag,
 * both null when absent.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaBehaviorHintsDto(
    @Json(name = "defaultVideoId")
    val defaultVideoId: String? = null,
    @Json(name = "hasScheduledVideos")
    val hasScheduledVideos: Boolean? = null
)
