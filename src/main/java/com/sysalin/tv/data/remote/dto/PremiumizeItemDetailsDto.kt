/*
 * Moshi data class for a Premiumize item details reply: status, message and code plus the item's
 * id, name, size, creation time, folder, MIME type and link.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields default to null, so any subset of keys decodes.
 */
@JsonClass(generateAdapter = true)
data class PremiumizeItemDetailsDto(
    @Json(name = "status") val status: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "created_at") val createdAt: Long? = null,
    @Json(name = "folder_id") val folderId: String? = null,
    @Json(name = "mime_type") val mimeType: String? = null,
    @Json(name = "link") val link: String? = null
)
