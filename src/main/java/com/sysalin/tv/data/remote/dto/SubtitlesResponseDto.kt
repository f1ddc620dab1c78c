package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An add-on's subtitles resource reply.
 */
@JsonClass(generateAdapter = true)
data class SubtitlesResponseDto(
    @Json(name = "subtitles") val subtitles: List<SubtitleDto> = emptyList()
)
