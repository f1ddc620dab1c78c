/*
 * Wraps the view model's setFilter as a function value that takes a CalendarFilter, so it can be
 * passed as a callback.
 */
package com.sysalin.tv.ui.screens.calendar

import com.sysalin.tv.domain.model.CalendarFilter

internal class CalendarViewModelSetFilter(
    private val viewModel: CalendarViewModel,
) : (CalendarFilter) -> Unit {
    override fun invoke(filter: CalendarFilter) = viewModel.setFilter(filter)
}
