package com.sysalin.tv.domain.repository

import com.sysalin.tv.domain.model.CalendarDay
import kotlinx.coroutines.flow.StateFlow

/** Episodes of the active profile's shows that aired lately or air soon, by day. */
interface CalendarRepository {
    /** The days that have episodes, earliest first. */
    val calendarDays: StateFlow<List<CalendarDay>>

    /** Fetches the schedule again; unless [force], one fetched in the last 30 minutes is kept. */
    suspend fun refresh(force: Boolean = false)
}
