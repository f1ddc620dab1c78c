package com.sysalin.tv.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A TMDB show's season (tv/{id}/season/{n}): its episodes.
 */
@JsonClass(generateAdapter = true)
data class TmdbSeasonDetails(
    @Json(name = "episodes") val episodes: List<TmdbSeasonEpisode>? = null
)

/**
 * One episode of a TMDB season: its numbers, title, overview, still image path, air date,
 * runtime in minutes and average vote.
 */
@JsonClass(generateAdapter = true)
data class TmdbSeasonEpisode(
    @Json(name = "season_number") val seasonNumber: Int? = null,
    @Json(name = "episode_number") val episodeNumber: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "overview") val overview: String? = null,
    @Json(name = "still_path") val stillPath: String? = null,
    @Json(name = "air_date") val airDate: String? = null,
    @Json(name = "runtime") val runtime: Int? = null,
    @Json(name = "vote_average") val voteAverage: Double? = null
)
