package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarDay
import com.sysalin.tv.domain.model.CalendarFilter

/**
 * Starts loading, with no days and the ALL filter selected. [error] tells why the last fetch failed.
 */
data class CalendarUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val isRefreshing: Boolean = false,
    val allDays: List<CalendarDay> = emptyList(),
    val filteredDays: List<CalendarDay> = emptyList(),
    val selectedFilter: CalendarFilter = CalendarFilter.ALL
)
