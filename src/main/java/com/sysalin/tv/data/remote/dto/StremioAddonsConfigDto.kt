package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The stremio-addons.net signature a manifest may carry.
 */
@JsonClass(generateAdapter = true)
data class StremioAddonsConfigDto(
    @Json(name = "issuer") val issuer: String? = null,
    @Json(name = "signature") val signature: String? = null
)
