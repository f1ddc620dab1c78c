/*
 * Orders calendar episodes by show title, and a tie returns 0, so the ThenBy comparators can
 * settle it.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.CalendarEpisode

class EpisodeShowTitleComparator : Comparator<CalendarEpisode> {
    override fun compare(a: CalendarEpisode, b: CalendarEpisode): Int = compareValues(a.showTitle, b.showTitle)
}
