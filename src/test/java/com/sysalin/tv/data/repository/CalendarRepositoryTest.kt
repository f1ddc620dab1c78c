/*
 * Checks the calendar, taken from the app's dependency graph, against a local add-on server. The
 * server's data file is written at construction, with air dates relative to today. Each test
 * either installs the add-on or holds it back, and puts series into the library or into watch
 * progress. It then reads calendarDays after a forced refresh, or waits for the days to fill on
 * their own. JUnit makes a new instance for each test, so every test gets its own file and server;
 * @After stops the server and deletes the file.
 */
package com.sysalin.tv.data.repository

import com.sysalin.tv.ui.screens.home.graph
import addonserver.AddonServer
import com.sysalin.tv.core.network.NetworkResult
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.AddonRepository
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The calendar through the app's Hilt graph, over a stand-in add-on whose two series air weekly:
 * Alpha Show (being watched) from two weeks ago, Beta Show (in the library) from one week ago.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarRepositoryTest {
    private val today = LocalDate.now()
    /**
     * The dates are LocalDate.toString() values taken when the test runs. Alpha's six episodes
     * fall on days -14, -7, 0, 7, 14 and 21, and Beta's three on days -7, 0 and 7.
     */
    private val dataFile = File.createTempFile("calendar-addons", ".json").apply {
        writeText(
            """
            {"shows": {"manifest": {"id": "org.example.shows", "version": "1.0.0", "name": "Shows",
              "types": ["series"], "resources": ["meta"], "idPrefixes": ["tt7"], "catalogs": []},
             "metas": [
              {"id": "tt7000001", "type": "series", "name": "Alpha Show", "episodes": [6], "firstAired": "${today.minusDays(14)}"},
              {"id": "tt7000002", "type": "series", "name": "Beta Show", "episodes": [3], "firstAired": "${today.minusDays(7)}"}
             ]}}
            """.trimIndent()
        )
    }
    private val server = AddonServer.start(dataFile = dataFile.absolutePath)

    @After
    fun stop() {
        server.stop()
        dataFile.delete()
    }

    @Test
    fun episodesOfTheWindowAreGroupedByDayAndOrderedByShow() = runBlocking {
        val addons = graph<AddonRepository>("addonRepositoryImpl")
        val calendar = graph<CalendarRepositoryImpl>("calendarRepositoryImpl")
        val addon = (addons.fetchAddon(server.manifestUrl("shows")) as NetworkResult.Success).data
        assertTrue(addons.installDescriptor(addon).isSuccess)
        // Beta enters the calendar through the library. The movie tt7000003 is saved too, but it
        // is not a series, so it adds no episode to any day.
        graph<LibraryRepositoryImpl>("libraryRepositoryImpl")
            .addToLibrary(SavedLibraryItem(id = "tt7000002", type = "series", name = "Beta Show"))
        graph<LibraryRepositoryImpl>("libraryRepositoryImpl")
            .addToLibrary(SavedLibraryItem(id = "tt7000003", type = "movie", name = "A Movie"))
        // Alpha is not in the library. Its progress on episode 2 (video id tt7000001:1:2) is what
        // brings the show into the calendar, and, as the last assertion shows, that episode then
        // counts as watched.
        graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(
            listOf(WatchProgress("tt7000001", "series", "tt7000001:1:2", 100_000, 100_000, 1_000, "Alpha Show", "p", "b", season = 1, episode = 2))
        )

        calendar.refresh(force = true)
        val days = calendar.calendarDays.value

        // The first day is -7, so Alpha's episode 1 on day -14 is left out. Day 21 holds Alpha's
        // sixth and last episode, and Beta's last day is 7. Within each day Alpha comes before
        // Beta.
        assertEquals(listOf(-7L, 0L, 7L, 14L, 21L).map(today::plusDays), days.map { it.date })
        assertEquals(
            listOf(
                listOf("Alpha Show 2", "Beta Show 1"),
                listOf("Alpha Show 3", "Beta Show 2"),
                listOf("Alpha Show 4", "Beta Show 3"),
                listOf("Alpha Show 5"),
                listOf("Alpha Show 6")
            ),
            days.map { day -> day.episodes.map { "${it.showTitle} ${it.episodeNumber}" } }
        )
        assertEquals(listOf(true, false), days.first().episodes.map { it.isWatched })
    }

    @Test
    fun aScheduleFetchedBeforeItsAddonIsInstalledIsFetchedAnewOnceItIs() = runBlocking {
        val library = graph<LibraryRepositoryImpl>("libraryRepositoryImpl")
        // Removing Beta first leaves no library series with a schedule, so the forced refresh
        // without the add-on yields no days.
        library.removeFromLibrary("tt7000002", "series")
        val calendar = graph<CalendarRepositoryImpl>("calendarRepositoryImpl")
        calendar.refresh(force = true)
        assertTrue(calendar.calendarDays.value.isEmpty())

        // Saved before its add-on is there (the schedule is not asked for it yet).
        library.addToLibrary(SavedLibraryItem(id = "tt7000002", type = "series", name = "Beta Show"))

        val addons = graph<AddonRepository>("addonRepositoryImpl")
        val addon = (addons.fetchAddon(server.manifestUrl("shows")) as NetworkResult.Success).data
        assertTrue(addons.installDescriptor(addon).isSuccess)
        // No refresh is called after the install. The wait of up to 15 seconds passes only if the
        // repository fetches Beta's schedule by itself once the add-on appears.
        val days = withTimeout(15_000) { calendar.calendarDays.first { it.isNotEmpty() } }
        assertEquals("Beta Show", days.first().episodes.first().showTitle)
    }
}
