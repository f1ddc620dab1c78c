/*
 * Holds an episode's season, number, name, still, ids and show; every property is nullable and
 * defaults to null, so any key may be missing from the JSON.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedEpisodeBodyDto(
    @Json(name = "season") val season: Int? = null,
    @Json(name = "number") val number: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "still") val still: String? = null,
    @Json(name = "ids") val ids: MDBListSyncIdsDto? = null,
    @Json(name = "show") val show: MDBListSyncShowDto? = null,
)
