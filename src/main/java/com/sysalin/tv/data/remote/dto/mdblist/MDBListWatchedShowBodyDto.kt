/*
 * Models a show object from JSON: text and number fields plus a nested ids object. Each field is
 * nullable and defaults to null, so a payload may leave out any of them, and @Json maps each field
 * to its key.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedShowBodyDto(
    @Json(name = "title") val title: String? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "ids") val ids: MDBListSyncIdsDto? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "release_date") val releaseDate: String? = null,
    @Json(name = "runtime") val runtime: Int? = null,
    @Json(name = "total_aired_episodes") val totalAiredEpisodes: Int? = null
)
