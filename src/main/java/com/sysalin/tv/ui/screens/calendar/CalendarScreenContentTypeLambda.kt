/*
 * Returns null as the content type for each in-range day, so all days share one type.
 */
package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarDay

internal class CalendarScreenContentTypeLambda(
    private val items: List<CalendarDay>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
