package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A link of a meta object (genre, cast, director ... as name plus category).
 */
@JsonClass(generateAdapter = true)
data class MetaLinkDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "category") val category: String? = null,
    @Json(name = "url") val url: String? = null
)
