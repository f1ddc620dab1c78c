/*
 * Holds a list's poster strings, null when the key is missing.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktListImagesDto(
    @Json(name = "posters") val posters: List<String>? = null
)
