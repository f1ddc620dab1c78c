package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One file of Premiumize's item/listall reply.
 */
@JsonClass(generateAdapter = true)
data class PremiumizeCloudFileDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
    @Json(name = "mime_type") val mimeType: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "stream_link") val streamLink: String? = null,
    @Json(name = "path") val path: String? = null
)
