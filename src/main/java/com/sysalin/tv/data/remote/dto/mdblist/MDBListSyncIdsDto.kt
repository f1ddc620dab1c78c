/*
 * Carries an item's identifiers under the imdb, tmdb, trakt, tvdb and mdblist keys. Each is
 * nullable and defaults to null, so absent keys are allowed.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListSyncIdsDto(
    @Json(name = "imdb") val imdb: String? = null,
    @Json(name = "tmdb") val tmdb: Int? = null,
    @Json(name = "trakt") val trakt: Int? = null,
    @Json(name = "tvdb") val tvdb: Int? = null,
    @Json(name = "mdblist") val mdblist: String? = null
)
