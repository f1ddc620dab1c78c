package com.sysalin.tv.ui.screens.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.CalendarDay
import com.sysalin.tv.domain.model.CalendarFilter
import com.sysalin.tv.domain.repository.CalendarRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The days with episodes of the profile's series (in the library or being watched) that aired
 * lately or air soon, as [CalendarRepository] has them; loaded on open (a recent schedule is
 * kept) and fetched again on [refresh].
 */
@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val calendarRepository: CalendarRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CalendarUiState())
    val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            calendarRepository.calendarDays.collect { days ->
                _uiState.update { it.copy(allDays = days, filteredDays = days.filteredBy(it.selectedFilter)) }
            }
        }
        viewModelScope.launch {
            fetch(force = false)
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /** Fetches the schedule anew; a refresh already running is not doubled. */
    fun refresh() {
        if (_uiState.value.isRefreshing) return
        _uiState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            fetch(force = true)
            _uiState.update { it.copy(isRefreshing = false, isLoading = false) }
        }
    }

    fun setFilter(filter: CalendarFilter) {
        _uiState.update { it.copy(selectedFilter = filter, filteredDays = it.allDays.filteredBy(filter)) }
    }

    /** A failed fetch leaves the days the repository had and shows why it failed. */
    private suspend fun fetch(force: Boolean) {
        try {
            calendarRepository.refresh(force)
            _uiState.update { it.copy(error = null) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _uiState.update { it.copy(error = e.message ?: e.javaClass.simpleName) }
        }
    }
}

/**
 * The days as [filter] lists them: every episode, those of series in the library, or those of
 * series being watched; days left without an episode are dropped.
 */
internal fun List<CalendarDay>.filteredBy(filter: CalendarFilter): List<CalendarDay> = when (filter) {
    CalendarFilter.ALL -> this
    CalendarFilter.LIBRARY -> mapNotNull { day -> day.copy(episodes = day.episodes.filter { it.inLibrary }).takeIf { it.episodes.isNotEmpty() } }
    CalendarFilter.WATCHING -> mapNotNull { day -> day.copy(episodes = day.episodes.filter { it.isWatching }).takeIf { it.episodes.isNotEmpty() } }
}
