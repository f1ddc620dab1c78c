package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An add-on's stream resource reply.
 */
@JsonClass(generateAdapter = true)
data class StreamResponseDto(
    @Json(name = "streams") val streams: List<StreamDto> = emptyList(),
    @Json(name = "cacheMaxAge") val cacheMaxAge: Long? = null
)
