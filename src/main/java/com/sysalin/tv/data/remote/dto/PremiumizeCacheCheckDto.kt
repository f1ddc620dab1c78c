/*
 * Holds the response of a Premiumize cache check, where every field defaults to null and filesize
 * entries may themselves be null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumizeCacheCheckDto(
    @Json(name = "status") val status: String? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "response") val response: List<Boolean>? = null,
    @Json(name = "filename") val filename: List<String>? = null,
    @Json(name = "filesize") val filesize: List<Long?>? = null
)
