/*
 * Models a JSON object that pairs a last_watched_at string with a nested season object; both are
 * nullable and default to null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedSeasonDto(
    @Json(name = "last_watched_at") val lastWatchedAt: String? = null,
    @Json(name = "season") val season: MDBListWatchedSeasonBodyDto? = null
)
