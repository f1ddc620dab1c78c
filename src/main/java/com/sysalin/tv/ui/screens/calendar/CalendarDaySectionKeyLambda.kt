/*
 * Turns a lazy-list index into an item key by passing the index and its episode to key.
 */
package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarEpisode

internal class CalendarDaySectionKeyLambda(
    private val key: (Int, CalendarEpisode) -> Any,
    private val items: List<CalendarEpisode>,
) : (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
