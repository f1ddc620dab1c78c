package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The meta object of an add-on's meta resource: one title with its details and, for a series,
 * its videos. app_extras carries the TMDB-sourced cast, crew and release dates some add-ons add.
 */
@JsonClass(generateAdapter = true)
data class MetaDto(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "name") val name: String,
    @Json(name = "poster") val poster: String? = null,
    @Json(name = "posterShape") val posterShape: String? = null,
    @Json(name = "background") val background: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "releaseInfo") val releaseInfo: String? = null,
    @Json(name = "released") val released: String? = null,
    @Json(name = "imdbRating") val imdbRating: String? = null,
    @Json(name = "genres") val genres: List<String>? = null,
    @Json(name = "runtime") val runtime: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "director") val director: List<String>? = null,
    @Json(name = "writer") val writer: List<String>? = null,
    @Json(name = "cast") val cast: List<String>? = null,
    @Json(name = "links") val links: List<MetaLinkDto>? = null,
    @Json(name = "videos") val videos: List<VideoDto>? = null,
    @Json(name = "trailers") val trailers: List<MetaTrailerDto>? = null,
    @Json(name = "website") val website: String? = null,
    @Json(name = "behaviorHints") val behaviorHints: MetaBehaviorHintsDto? = null,
    @Json(name = "app_extras") val appExtras: AppExtrasDto? = null
)
