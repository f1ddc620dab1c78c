/*
 * Carries MDBList paging data: offset and limit, a has_more flag, a next_cursor and totals per
 * kind. Each key is optional and comes out null when absent.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MDBListPaginationDto(
    @Json(name = "offset") val offset: Int? = null,
    @Json(name = "limit") val limit: Int? = null,
    @Json(name = "has_more") val hasMore: Boolean? = null,
    @Json(name = "next_cursor") val nextCursor: String? = null,
    @Json(name = "total_movies") val totalMovies: Int? = null,
    @Json(name = "total_shows") val totalShows: Int? = null,
    @Json(name = "total_seasons") val totalSeasons: Int? = null,
    @Json(name = "total_episodes") val totalEpisodes: Int? = null
)
