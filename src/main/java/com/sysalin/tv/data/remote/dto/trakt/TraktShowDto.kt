/*
 * Holds one show as read from Trakt JSON. Each key is mapped to a Kotlin property by its @Json
 * name, for example first_aired to firstAired and original_title to originalTitle.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable and defaults to null, so a reply that leaves out any key still
 * decodes and the missing fields stay null. The ids and images keys decode into their own DTO
 * types.
 */
@JsonClass(generateAdapter = true)
data class TraktShowDto(
    @Json(name = "title") val title: String? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "ids") val ids: TraktIdsDto? = null,
    @Json(name = "tagline") val tagline: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "first_aired") val firstAired: String? = null,
    @Json(name = "runtime") val runtime: Int? = null,
    @Json(name = "network") val network: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "rating") val rating: Double? = null,
    @Json(name = "genres") val genres: List<String>? = null,
    @Json(name = "certification") val certification: String? = null,
    @Json(name = "languages") val languages: List<String>? = null,
    @Json(name = "original_title") val originalTitle: String? = null,
    @Json(name = "images") val images: TraktImagesDto? = null
)
