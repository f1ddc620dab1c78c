package com.sysalin.tv.domain.model

/**
 * One episode (or video) of a title. [season] and [episode] are null for videos outside the
 * season structure.
 */
data class Video(
    val id: String,
    val title: String,
    val released: String? = null,
    val thumbnail: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val overview: String? = null,
    val rating: Double? = null,
    val runtime: Int? = null
)
