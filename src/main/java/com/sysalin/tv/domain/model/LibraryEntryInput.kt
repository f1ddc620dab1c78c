package com.sysalin.tv.domain.model

/**
 * The title a list-membership change is about.
 */
data class LibraryEntryInput(
    val itemId: String,
    val itemType: String,
    val title: String = "",
    val year: Int? = null,
    val traktId: Int? = null,
    val imdbId: String? = null,
    val tmdbId: Int? = null
)
