/*
 * Holds four optional lists, for movies, shows, seasons and episodes, whose elements are untyped
 * and which are null when absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchedNotFoundDto(
    @Json(name = "movies") val movies: List<Any>? = null,
    @Json(name = "shows") val shows: List<Any>? = null,
    @Json(name = "seasons") val seasons: List<Any>? = null,
    @Json(name = "episodes") val episodes: List<Any>? = null
)
