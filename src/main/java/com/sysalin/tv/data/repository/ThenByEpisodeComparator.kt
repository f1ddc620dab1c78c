/*
 * Orders by a primary comparator and falls back to episode number only on a tie, so if primary
 * returns 0, episode 3 sorts before 5.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.CalendarEpisode

class ThenByEpisodeComparator(
    private val primary: Comparator<CalendarEpisode>
) : Comparator<CalendarEpisode> {
    override fun compare(a: CalendarEpisode, b: CalendarEpisode): Int {
        val result = primary.compare(a, b)
        return if (result != 0) result else compareValues(a.episodeNumber, b.episodeNumber)
    }
}
