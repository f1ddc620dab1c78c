/*
 * Wraps the view model's refresh as a function value that takes no arguments.
 */
package com.sysalin.tv.ui.screens.calendar

internal class CalendarViewModelRefresh(
    private val viewModel: CalendarViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
