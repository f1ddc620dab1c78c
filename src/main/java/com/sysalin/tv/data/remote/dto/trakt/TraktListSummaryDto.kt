package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A Trakt personal list.
 */
@JsonClass(generateAdapter = true)
data class TraktListSummaryDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "privacy") val privacy: String? = null,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "display_numbers") val displayNumbers: Boolean? = null,
    @Json(name = "allow_comments") val allowComments: Boolean? = null,
    @Json(name = "sort_by") val sortBy: String? = null,
    @Json(name = "sort_how") val sortHow: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "item_count") val itemCount: Int? = null,
    @Json(name = "comment_count") val commentCount: Int? = null,
    @Json(name = "likes") val likes: Int? = null,
    @Json(name = "ids") val ids: TraktListIdsDto? = null
)
