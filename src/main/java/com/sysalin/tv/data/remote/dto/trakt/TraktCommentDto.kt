/*
 * Holds one comment read from JSON; only the numeric id is required, and every other field falls
 * back to null when its key is absent.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktCommentDto(
    @Json(name = "id") val id: Long,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "comment") val comment: String? = null,
    @Json(name = "spoiler") val spoiler: Boolean? = null,
    @Json(name = "review") val review: Boolean? = null,
    @Json(name = "likes") val likes: Int? = null,
    @Json(name = "user_stats") val userStats: TraktCommentUserStatsDto? = null,
    @Json(name = "user") val user: TraktCommentUserDto? = null,
)
