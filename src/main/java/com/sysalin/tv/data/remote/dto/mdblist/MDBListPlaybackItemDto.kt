/*
 * Holds one playback entry parsed from JSON, mapping snake_case keys to camelCase properties.
 * Every property is nullable with a null default, so a missing key and an explicit JSON null both
 * give null, and movie, episode and show nest other DTOs.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListPlaybackItemDto(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "progress") val progress: String? = null,
    @Json(name = "paused_at") val pausedAt: String? = null,
    @Json(name = "updated_at_ts") val updatedAtTs: Long? = null,
    @Json(name = "runtime") val runtime: Int? = null,
    @Json(name = "is_manual") val isManual: Boolean? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "movie") val movie: MDBListSyncMovieDto? = null,
    @Json(name = "episode") val episode: MDBListSyncEpisodeDto? = null,
    @Json(name = "show") val show: MDBListSyncShowDto? = null
)
