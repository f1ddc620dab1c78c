package com.sysalin.tv.data.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Resets the cached calendar state and forces a fresh schedule fetch when the active profile changes.
 */
internal class ProfileChangeCollector(
    private val repository: CalendarRepositoryImpl
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A repeated emission of the same profile id does nothing, so an unchanged profile never
        // wipes the cache or refetches.
        if (value != repository.cachedProfileId) {
            repository.cachedProfileId = value
            // Everything cached for the old profile is cleared before the forced fetch.
            repository.lastFetchTime = 0L
            repository.previousEpisodeByShow.clear()
            repository.sourceShowIdByMetaId.clear()
            repository._calendarDays.value = emptyList()
            repository.fetchScheduleInternal(true)
        }
    }
}
