/*
 * Gives every in-range episode index the same content type, null; an out-of-range index throws
 * when items is read.
 */
package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarEpisode

internal class CalendarDaySectionContentTypeLambda(
    private val items: List<CalendarEpisode>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
