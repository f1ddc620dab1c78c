/*
 * Maps a lazy-list index to a day's key by calling key with the index and that day.
 */
package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarDay

internal class CalendarScreenKeyLambda(
    private val key: (Int, CalendarDay) -> Any,
    private val items: List<CalendarDay>,
) : (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
