package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When the user last changed one kind of item (movies or episodes).
 */
@JsonClass(generateAdapter = true)
data class TraktLastActivitiesMediaDto(
    @Json(name = "watched_at") val watchedAt: String? = null,
    @Json(name = "collected_at") val collectedAt: String? = null,
    @Json(name = "rated_at") val ratedAt: String? = null,
    @Json(name = "watchlisted_at") val watchlistedAt: String? = null,
    @Json(name = "commented_at") val commentedAt: String? = null,
    @Json(name = "paused_at") val pausedAt: String? = null,
    @Json(name = "hidden_at") val hiddenAt: String? = null
)
