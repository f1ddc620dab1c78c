/*
 * Holds one trailer entry parsed by Moshi. Every field is nullable and defaults to null, so keys
 * missing from the JSON simply stay null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaTrailerDto(
    @Json(name = "source") val source: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "ytId") val ytId: String? = null,   // YouTube Video ID
    @Json(name = "lang") val lang: String? = null
)
