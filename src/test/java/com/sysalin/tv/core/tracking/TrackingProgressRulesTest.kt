/*
 * Checks two progress merges. mergeProgressProjectionWithRetainedLocal joins a provider's
 * projection with the local progress of titles that retainsLocalProgress accepts.
 * WatchedMovieIdsCombiner corrects a watched-movie id set with optimistic progress entries.
 */
package com.sysalin.tv.core.tracking

import com.sysalin.tv.data.repository.TraktProgressService
import com.sysalin.tv.data.repository.WatchedMovieIdsCombiner
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** How a provider's progress meets local progress and optimistic entries. */
class TrackingProgressRulesTest {
    /**
     * Duration is fixed at 100, so position reads directly as the share watched.
     */
    private fun progress(id: String, lastWatched: Long, position: Long = 50L) =
        WatchProgress(contentId = id, contentType = "movie", videoId = id, position = position, duration = 100L, lastWatched = lastWatched)

    @Test
    fun retainedLocalProgressJoinsTheProjectionAndTheNewerEntryOfATitleWins() {
        val merged = mergeProgressProjectionWithRetainedLocal(
            projection = listOf(progress("a", 10), progress("b", 30)),
            local = listOf(progress("a", 20), progress("b", 5), progress("c", 1), progress("d", 2)),
            retainsLocalProgress = { it != "d" }
        )
        // a takes the local entry (20 beats 10), b keeps the projection's (30 beats 5), c is local
        // only but retained, and d is dropped because the predicate rejects it.
        assertEquals(listOf("a" to 20L, "b" to 30L, "c" to 1L), merged.map { it.contentId to it.lastWatched })
    }

    @Test
    fun optimisticEntriesAddCompletedAndDropInProgressMovies() = runBlocking {
        val optimistic = mapOf(
            "done" to TraktProgressService.OptimisticProgressEntry(progress("done", 1, position = 95L), Long.MAX_VALUE),
            "again" to TraktProgressService.OptimisticProgressEntry(progress("again", 1, position = 10L), Long.MAX_VALUE)
        )
        // done at 95 of 100 joins the set, again at 10 of 100 leaves it although it was already
        // in, and kept has no entry so it stays.
        assertEquals(setOf("kept", "done"), WatchedMovieIdsCombiner()(setOf("kept", "again"), optimistic))
    }
}
