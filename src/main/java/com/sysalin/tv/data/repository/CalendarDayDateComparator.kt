/*
 * Orders calendar days by date, earliest first, using compareValues.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.CalendarDay

class CalendarDayDateComparator : Comparator<CalendarDay> {
    override fun compare(a: CalendarDay, b: CalendarDay): Int = compareValues(a.date, b.date)
}
