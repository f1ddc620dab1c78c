/*
 * Pairs a last_watched_at string with an episode body; both are nullable and default to null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedEpisodeDto(
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null,
    @Json(name = "episode") val episode: MDBListWatchedEpisodeBodyDto? = null,
)
