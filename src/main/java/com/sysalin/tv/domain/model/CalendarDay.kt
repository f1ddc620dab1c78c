/*
 * Holds one air date with its episodes and derives display flags from them.
 */
package com.sysalin.tv.domain.model

import java.time.LocalDate

/**
 * Episodes grouped by air date.
 */
data class CalendarDay(
    val date: LocalDate,
    val episodes: List<CalendarEpisode>
) {
    /**
     * Each read checks the current date in the system default time zone, so the flags change when
     * the day does.
     */
    val isToday: Boolean get() = date == LocalDate.now()
    val isTomorrow: Boolean get() = date == LocalDate.now().plusDays(1)
    val isPast: Boolean get() = date.isBefore(LocalDate.now())
    val episodeCount: Int get() = episodes.size
}
