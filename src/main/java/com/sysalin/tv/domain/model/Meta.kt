package com.sysalin.tv.domain.model

import com.sysalin.tv.data.remote.dto.MetaTrailerDto

/**
 * The full details of a title from an add-on's meta resource. [videos] lists a series' episodes
 * (empty for a movie); [trailers] are the add-on's trailers (a YouTube id each).
 */
data class Meta(
    val id: String,
    val type: ContentType,
    val name: String,
    val poster: String?,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val runtime: String? = null,
    val status: String? = null,
    val ageRating: String? = null,
    val language: String? = null,
    val country: String? = null,
    val releaseDate: String? = null,
    val director: List<String> = emptyList(),
    val writer: List<String> = emptyList(),
    val cast: List<MetaCastMember> = emptyList(),
    val videos: List<Video> = emptyList(),
    val website: String? = null,
    val landscapePoster: String? = null,
    val rawPosterUrl: String? = null,
    val rawType: String = type.apiValue,
    val trailers: List<MetaTrailerDto> = emptyList()
) {
    /** The type string to send back to add-ons: the raw one when it is not blank. */
    val apiType: String get() = rawType.ifBlank { type.apiValue }
}
