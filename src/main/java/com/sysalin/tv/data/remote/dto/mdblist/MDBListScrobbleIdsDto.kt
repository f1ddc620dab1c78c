/*
 * Moshi model of three optional ids, with imdb as a string and tmdb and trakt as integers, each
 * defaulting to null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListScrobbleIdsDto(
    @Json(name = "imdb") val imdb: String? = null,
    @Json(name = "tmdb") val tmdb: Int? = null,
    @Json(name = "trakt") val trakt: Int? = null
)
