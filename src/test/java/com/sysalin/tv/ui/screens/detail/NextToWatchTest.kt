/*
 * Tests the functions behind a series' play button and season lists on a fixed six-video series,
 * with no UI. Progress entries are keyed by season and episode and passed to computeNextToWatch
 * along with a set of watched marks. Each test reads back the chosen season and episode, the video
 * id, the caught-up flag or the entry to resume.
 */
package com.sysalin.tv.ui.screens.detail

import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which episode the play button starts, and how seasons and episodes are laid out for selection. */
class NextToWatchTest {
    /**
     * Video ids follow {meta}:{season}:{episode}, so the chosen video id can be checked as a plain
     * string.
     */
    private fun video(season: Int?, episode: Int?) = Video(id = "s:$season:$episode", title = "E$episode", season = season, episode = episode)

    /** Two seasons of three and two episodes, listed out of order, with one special. */
    private val series = Meta(
        id = "s",
        type = ContentType.SERIES,
        name = "Series",
        poster = null,
        videos = listOf(video(2, 2), video(1, 3), video(0, 1), video(1, 1), video(2, 1), video(1, 2))
    )

    /**
     * Duration is 100, so position 100 counts as finished and 40 as part-way.
     */
    private fun progress(season: Int, episode: Int, position: Long, lastWatched: Long) = WatchProgress(
        contentId = "s", contentType = "series", videoId = "s:$season:$episode",
        position = position, duration = 100, lastWatched = lastWatched, season = season, episode = episode
    )

    /**
     * The !! assumes every progress entry has a season and episode. A later entry for the same
     * pair replaces an earlier one.
     */
    private fun next(progress: List<WatchProgress> = emptyList(), watched: Set<Pair<Int, Int>> = emptySet()) =
        computeNextToWatch(series, progress.associateBy { it.season!! to it.episode!! }, watched)

    private fun NextToWatch.at() = nextSeason to nextEpisode

    @Test
    fun nothingWatchedStartsTheFirstRegularEpisode() {
        val next = next()
        assertEquals(1 to 1, next.at())
        assertEquals("s:1:1", next.nextVideoId)
        assertFalse(next.isCaughtUp)
        assertNull(next.resumeProgress)
    }

    @Test
    fun theEpisodeLastLeftPartWayIsResumed() {
        val partWay = progress(1, 2, position = 40, lastWatched = 200)
        // Episode 1:1 finished at time 100 and 1:2 reached 40 of 100 at time 200. The latest entry
        // is part-way, so it is resumed instead of moved past.
        val next = next(listOf(progress(1, 1, position = 100, lastWatched = 100), partWay))
        assertEquals(1 to 2, next.at())
        assertEquals(partWay, next.resumeProgress)
    }

    @Test
    fun afterTheLatestCompletedEpisodeComesTheNextUnwatchedOneAcrossSeasons() {
        assertEquals(1 to 2, next(listOf(progress(1, 1, 100, 100))).at())
        // Finishing season 1's last episode moves to season 2's first.
        assertEquals(2 to 1, next(listOf(progress(1, 3, 100, 100))).at())
        // The latest watched wins over a further one watched earlier.
        assertEquals(1 to 2, next(listOf(progress(2, 1, 100, 100), progress(1, 1, 100, 300))).at())
        // Watched marks after it are skipped.
        assertEquals(1 to 3, next(listOf(progress(1, 1, 100, 100)), watched = setOf(1 to 2)).at())
    }

    @Test
    fun marksWithoutProgressContinueAfterTheFurthestMarkAndEarlierGapsComeLast() {
        // With marks on 1:1 and 1:3 and no progress, play continues after the furthest mark, 1:3,
        // which gives 2:1.
        assertEquals(2 to 1, next(watched = setOf(1 to 1, 1 to 3)).at())
        // Once 2:1 and 2:2 are also marked, nothing follows the furthest mark, so the earlier gap
        // 1:2 is chosen.
        assertEquals(1 to 2, next(watched = setOf(1 to 1, 1 to 3, 2 to 1, 2 to 2)).at())
    }

    @Test
    fun everyRegularEpisodeWatchedIsCaughtUpAndPointsAtTheFirstAgain() {
        // The season 0 special stays unmarked: marking the five regular episodes is enough to be
        // caught up.
        val next = next(watched = setOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2))
        assertTrue(next.isCaughtUp)
        assertEquals(1 to 1, next.at())
    }

    @Test
    fun aTitleWithoutNumberedEpisodesHasNoNextVideo() {
        val movie = Meta(id = "m", type = ContentType.MOVIE, name = "Movie", poster = null)
        // The title has no videos, so there is no numbered episode to pick.
        val next = computeNextToWatch(movie, emptyMap(), emptySet())
        assertNull(next.nextVideoId)
        assertFalse(next.isCaughtUp)
    }

    @Test
    fun seasonsAreInOrderWithTheSpecialsLastAndEpisodesInEpisodeOrder() {
        // Season 0 holds specials and sorts after the numbered seasons. A season with no videos
        // gives an empty list.
        assertEquals(listOf(1, 2, 0), seasonsOf(series.videos))
        assertEquals(listOf("s:1:1", "s:1:2", "s:1:3"), episodesOfSeason(series.videos, 1).map { it.id })
        assertEquals(emptyList<Video>(), episodesOfSeason(series.videos, 3))
    }

    @Test
    fun otherTypesNumberUnnumberedVideosByPositionInSeasonOne() {
        val channel = Meta(
            id = "c", type = ContentType.OTHER, name = "Channel", poster = null, rawType = "channel",
            videos = listOf(Video("c:a", "A"), Video("c:b", "B"))
        )
        // Under rawType channel the videos keep null episode numbers. The same videos under
        // rawType other are numbered 1 and 2 in season 1, by list position.
        assertEquals(listOf(null, null), episodeVideos(channel).map { it.episode })
        val other = channel.copy(rawType = "other")
        assertEquals(listOf(1 to 1, 1 to 2), episodeVideos(other).map { it.season to it.episode })
    }
}
