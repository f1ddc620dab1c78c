package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What AIOStreams parsed from a release name.
 */
@JsonClass(generateAdapter = true)
data class StreamClientResolveParsedDto(
    @Json(name = "title") val title: String? = null,
    @Json(name = "year") val year: String? = null,
    @Json(name = "season") val season: Int? = null,
    @Json(name = "episode") val episode: Int? = null,
    @Json(name = "resolution") val resolution: String? = null,
    @Json(name = "quality") val quality: String? = null,
    @Json(name = "encode") val encode: String? = null,
    @Json(name = "releaseGroup") val releaseGroup: String? = null,
    @Json(name = "visualTags") val visualTags: List<String>? = null,
    @Json(name = "audioTags") val audioTags: List<String>? = null,
    @Json(name = "audioChannels") val audioChannels: List<String>? = null,
    @Json(name = "languages") val languages: List<String>? = null
)
