package com.sysalin.tv.ui.screens.calendar

import androidx.lifecycle.ViewModel
import com.sysalin.tv.domain.repository.CalendarRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val calendarRepository: CalendarRepository,
) : ViewModel()
