/*
 * Holds one catalog page of meta previews and an optional cache age, with defaults for both.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogResponseDto(
    @Json(name = "metas")
    val metas: List<MetaPreviewDto> = emptyList(),
    @Json(name = "cacheMaxAge")
    val cacheMaxAge: Long? = null
)
