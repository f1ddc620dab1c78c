/*
 * Holds a comment user's optional rating, play count and completed count, each an Int defaulting
 * to null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TraktCommentUserStatsDto(
    @Json(name = "rating") val rating: Int? = null,
    @Json(name = "play_count") val playCount: Int? = null,
    @Json(name = "completed_count") val completedCount: Int? = null
)
