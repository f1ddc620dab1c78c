/*
 * Describes one MDBList watchlist entry with its JSON key names. Every field is nullable and
 * defaults to null, so a missing key, including the nested ids object, reads as null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListWatchlistItemDto(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "mediatype") val mediatype: String? = null,
    @Json(name = "imdb_id") val imdbId: String? = null,
    @Json(name = "ids") val ids: MDBListSyncIdsDto? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "release_year") val releaseYear: Int? = null,
    @Json(name = "watchlist_at") val watchlistAt: String? = null
)
