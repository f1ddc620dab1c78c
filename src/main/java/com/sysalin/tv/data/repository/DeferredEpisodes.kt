/*
 * Fetches one show's episodes between two dates while holding a semaphore permit, or returns an
 * empty list.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.domain.model.CalendarEpisode
import java.time.LocalDate
import kotlinx.coroutines.sync.withPermit

internal suspend fun CalendarRepositoryImpl.fetchDeferredEpisodes(showId: String, minDate: LocalDate?, maxDate: LocalDate?, watchedEpisodes: Map<String, Set<Pair<Int, Int>>>, savedArtwork: Map<String, CalendarRepositoryImpl.SavedArtwork>): List<CalendarEpisode> = semaphore.withPermit {
        runCatching {
            // A null date makes !! throw, and runCatching turns that into an empty list too.
            fetchEpisodesForShow(showId, minDate!!, maxDate!!, watchedEpisodes, savedArtwork)
        }.getOrDefault(emptyList())
    }
