/*
 * Drives watch progress and watched marks through the app graph. Progress is written with
 * WatchProgressPreferences and read back through the repository. Marking and unmarking go through
 * the repository and are checked both in the watched-items store and in the progress the
 * repository reports. Series progress is keyed by season and episode, and continue watching keeps
 * one item per title. A watched check draws on both the marks and the progress.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.ui.screens.home.graph
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.local.ensureWatchProgressStorage
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Watch progress and watched marks through the app's Hilt graph, on the active profile's stores. */
@RunWith(RobolectricTestRunner::class)
class WatchProgressRepositoryTest {
    private val repository = graph<WatchProgressRepositoryImpl>("watchProgressRepositoryImpl")
    private val progressStore = graph<WatchProgressPreferences>("watchProgressPreferences")
    private val watchedItems = graph<WatchedItemsPreferences>("watchedItemsPreferences")
    private val profiles = graph<ProfileManager>("profileManager")

    /**
     * Without a season the item is a movie whose video id is its content id. With a season it is a
     * series episode whose video id is id:season:episode. Duration is always 100_000, so each
     * position reads as a share of 100_000.
     */
    private fun progress(id: String, position: Long, lastWatched: Long, season: Int? = null, episode: Int? = null) =
        WatchProgress(
            contentId = id,
            contentType = if (season == null) "movie" else "series",
            videoId = if (season == null) id else "$id:$season:$episode",
            position = position,
            duration = 100_000L,
            lastWatched = lastWatched,
            name = id,
            poster = "poster",
            backdrop = "backdrop",
            season = season,
            episode = episode
        )

    @Test
    fun progressIsKeptForEachEpisodeOfASeries() = runBlocking {
        // The movie tt1 is saved alongside but does not appear in tt2's map below.
        progressStore.saveProgress(
            listOf(progress("tt1", 40_000, 1_000), progress("tt2", 95_000, 2_000, 1, 1), progress("tt2", 30_000, 3_000, 1, 2))
        )

        val episodes = repository.getAllEpisodeProgress("tt2").first()
        assertEquals(setOf(1 to 1, 1 to 2), episodes.keys)
        // 95_000 of 100_000 counts as completed. Episode 2's 30_000 does not, and is returned as
        // stored.
        assertTrue(episodes.getValue(1 to 1).isCompleted())
        assertEquals(30_000L, episodes.getValue(1 to 2).position)
    }

    @Test
    fun continueWatchingIsNewestFirstWithTheLatestEpisodeOfEachTitle() = runBlocking {
        progressStore.saveProgress(
            listOf(
                progress("tt1", 40_000, 1_000),
                progress("tt2", 50_000, 3_000, 1, 1),
                progress("tt2", 20_000, 2_000, 1, 2),
                progress("tt3", 60_000, 4_000)
            )
        )

        val items = repository.allProgress.first()
        // Items are ordered by lastWatched, newest first: tt3 (4_000), tt2 (3_000), tt1 (1_000).
        // For tt2 the episode kept is 1, last watched at 3_000, rather than episode 2, which has a
        // higher number but is older.
        assertEquals(listOf("tt3", "tt2", "tt1"), items.map { it.contentId })
        assertEquals(1, items[1].episode)
    }

    @Test
    fun markWatchedThenUnwatched() = runBlocking {
        repository.markAsCompletedBatch(
            listOf(progress("tt2", 100_000, 1_000, 1, 1), progress("tt2", 100_000, 1_000, 1, 2), progress("tt1", 100_000, 1_000))
        )
        assertEquals(setOf(1 to 1, 1 to 2), watchedItems.getWatchedEpisodesForContent("tt2").first())
        assertTrue(repository.getAllEpisodeProgress("tt2").first().values.all { it.isCompleted() })
        assertTrue(repository.isWatched("tt1").first())
        // A check under another id still succeeds when the given imdb id matches the marked movie.
        assertTrue(repository.isWatched("other:1", imdbId = "tt1").first())
        assertFalse(repository.isWatched("tt9").first())

        // Removing tt2's episode 1 by season, episode and video id clears both its watched mark
        // and its progress; episode 2 keeps both.
        repository.removeFromHistoryBatch("tt2", null, listOf(Triple(1, 1, "tt2:1:1")))
        assertEquals(setOf(1 to 2), watchedItems.getWatchedEpisodesForContent("tt2").first())
        assertEquals(setOf(1 to 2), repository.getAllEpisodeProgress("tt2").first().keys)

        // A movie being watched again is not watched.
        progressStore.saveProgress(listOf(progress("tt1", 30_000, 2_000)))
        assertFalse(repository.isWatched("tt1").first())
    }

    @Test
    fun ensureWatchProgressStorageKeepsStoredProgress() = runBlocking {
        progressStore.saveProgress(listOf(progress("tt1", 40_000, 1_000)))
        // The second save adds to the first rather than replacing it: both titles are read back
        // below.
        progressStore.saveProgress(listOf(progress("tt2", 40_000, 2_000)))
        // Runs the storage check inside an edit of the active profile's watch_progress store. Both
        // stored entries must survive it, newest first.
        graph<ProfileDataStoreFactory>("profileDataStoreFactory")
            .get(profiles.activeProfileId.value, "watch_progress")
            .edit { it.ensureWatchProgressStorage() }

        assertEquals(listOf("tt2", "tt1"), repository.allProgress.first().map { it.contentId })
    }

    @Test
    fun anEpisodeIsWatchedByItsVideoIdWhenItsProgressIsComplete() = runBlocking {
        progressStore.saveProgress(listOf(progress("tt2", 95_000, 2_000, 1, 1), progress("tt2", 30_000, 3_000, 1, 2)))

        // The second argument is the episode number, and the result is nullable. It is true for
        // 95_000 of 100_000 and false for 30_000.
        assertEquals(true, repository.isWatchedByVideoId("tt2:1:1", 1))
        assertEquals(false, repository.isWatchedByVideoId("tt2:1:2", 2))
        // Nothing stored for the third episode: unknown.
        assertNull(repository.isWatchedByVideoId("tt2:1:3", 3))
    }
}
