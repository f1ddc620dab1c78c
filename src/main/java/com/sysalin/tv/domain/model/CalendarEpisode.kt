package com.sysalin.tv.domain.model

import java.time.LocalDate

/**
 * One upcoming (or recently aired) episode of a show in the user's library.
 */
data class CalendarEpisode(
    val showId: String,
    val showTitle: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val episodeTitle: String?,
    val airDate: LocalDate,
    val poster: String? = null,
    val background: String? = null,
    val sourceAddonBaseUrl: String = "",
    val isWatched: Boolean = false,
    /** Whether the show is in the library, and whether it is being watched (has progress). */
    val inLibrary: Boolean = false,
    val isWatching: Boolean = false
)
