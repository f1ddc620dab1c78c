/*
 * Drives the real MainActivity under Robolectric against a local add-on server and checks what
 * Home shows. Each test starts the same way: native graphics are primed and the server is started
 * before it. The cinema add-on is then installed, or settings and watch progress are written
 * through the app's own stores. Home is reached with startHome in a chosen layout, and every check
 * waits on text, tags or caches because catalogs load asynchronously. The server is stopped after
 * each test.
 */
package com.sysalin.tv.ui.screens.home

import com.sysalin.tv.ui.screens.addon.skipQrStep
import addonserver.AddonServer
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.stream.StreamPrefetchCache
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.topOfText
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.MetaDetailsTestTags
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home through the app as it starts: rows of the installed add-on's catalogs in each layout, opening a title, continue watching, and the catalog order settings on the rows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJourneyTest {
    /**
     * The rule launches MainActivity itself, so compose.activity is live before any test body
     * runs, and installs go into the running app's repository.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running
    /**
     * Catalog order keys take the shape add-on id, underscore, type, underscore, catalog id.
     * HomeRulesTest checks the same shape for the cinema movies row.
     */
    private val movies = "org.example.cinema_movie_cinema.movies"
    private val series = "org.example.cinema_series_cinema.series"

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    /**
     * Installs the cinema manifest from this test's server into the running app's add-on
     * repository; callers do this before Home is started.
     */
    private fun installCinema() = compose.activity.addonRepository.installNow(server.manifestUrl("cinema"))

    /**
     * Gives the left edge of the text in root coordinates, so positions within one row can be
     * compared. It reads the unmerged tree so the label's own node is found.
     */
    private fun leftOfText(text: String): Float =
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.left

    /**
     * Returns every node holding the text, from the unmerged tree; an empty list is how a text's
     * absence is asserted.
     */
    private fun nodesWithText(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes()

    @Test
    fun classicHomeShowsTheAddonsCatalogRowsAndOpensATitle() {
        installCinema()
        val activity = compose.activity
        compose.startHome(activity, HomeLayout.CLASSIC)
        compose.waitForText("Sample Movies - Movie")
        // The rows are a lazy list, so scrolling down to a series title brings the series row into
        // composition before it is waited for.
        compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText("Lighthouse Keepers"))
        compose.waitForText("Sample Series - Series")
        // The search-only catalog needs input, so it has no row.
        assertTrue(nodesWithText("Movie Search").isEmpty())
        compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText("The Glass Harbor"))

        // More than one node can hold the title, so only the first clickable node that contains it
        // is clicked.
        compose.onAllNodes(hasClickAction() and hasText("The Glass Harbor", substring = true)).onFirst().performClick()
        // The details screen is recognised first by its Play button and then by the title's
        // description from the add-on's meta.
        compose.waitForTag(MetaDetailsTestTags.PLAY)
        compose.waitForText("A harbor pilot finds a ship that isn't on any register.")
    }

    @Test
    fun gridHomeShowsContinueWatchingFromTheSavedProgress() {
        installCinema()
        // Taken from the Hilt graph by binding name, so the progress lands in the same singleton
        // Home reads.
        val progress = graph<WatchProgressPreferences>("watchProgressPreferences")
        val now = System.currentTimeMillis()
        runBlocking {
            // The movie has 124 − 30 = 94 minutes to go, shown as "1h 34m left". The episode has
            // 30 − 10 = 20 minutes left, shown with S1E2 from season 1, episode 2. The third entry
            // stands at 100 of 101 minutes.
            progress.saveProgress(
                listOf(
                    WatchProgress("tt9000003", "movie", "tt9000003", position = 30 * 60_000L, duration = 124 * 60_000L, lastWatched = now, name = "Orbit of Small Things"),
                    WatchProgress("tt9000101", "series", "tt9000101:1:2", position = 10 * 60_000L, duration = 30 * 60_000L, lastWatched = now - 1_000, name = "Lighthouse Keepers", season = 1, episode = 2),
                    // Watched to the end: not continued.
                    WatchProgress("tt9000004", "movie", "tt9000004", position = 100 * 60_000L, duration = 101 * 60_000L, lastWatched = now, name = "Nine Quiet Miles"),
                )
            )
        }
        val activity = compose.activity
        compose.startHome(activity, HomeLayout.GRID)
        compose.waitForTag(HomeTestTags.CONTINUE_WATCHING)
        compose.waitForText("1h 34m left")
        compose.waitForText("S1E2 · 20m left")
        // Newest first; a title watched to the end is not in the row.
        assertTrue(leftOfText("1h 34m left") < leftOfText("S1E2 · 20m left"))
        // This restricts the check to nodes inside the continue-watching row, since the same title
        // may still appear in a catalog row.
        val inRow = hasAnyAncestor(hasTestTag(HomeTestTags.CONTINUE_WATCHING))
        assertTrue(compose.onAllNodes(inRow and hasText("Nine Quiet Miles"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        // The grid shows the catalogs' titles under their section titles.
        compose.waitForText("Sample Movies - Movie")
    }

    @Test
    fun withAutoPlayOnTheFirstContinueWatchingEntryHasItsStreamsFetchedAhead() {
        // Installs a streams add-on beside the cinema one; the expected stream URL below is built
        // from that server's address.
        compose.activity.installCinemaAndStreams(server)
        runBlocking {
            // Settings and progress are written before Home starts, so Home's first load already
            // sees auto-play set to the first stream and one episode in progress.
            graph<PlayerSettingsDataStore>("playerSettingsDataStore").setStreamAutoPlayMode(StreamAutoPlayMode.FIRST_STREAM)
            graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(
                listOf(WatchProgress("tt9000101", "series", "tt9000101:1:2", position = 10 * 60_000L, duration = 30 * 60_000L, lastWatched = System.currentTimeMillis(), name = "Lighthouse Keepers", season = 1, episode = 2))
            )
        }
        // Uses the default classic layout. The cache key joins type and video id, and the wait
        // ends once the kept pick's URL is the streams server's 1080p file.
        compose.startHome(compose.activity)
        // Nothing is opened: Home alone fetched the entry's streams and kept auto-play's pick.
        compose.await { StreamPrefetchCache.selections["series:tt9000101:1:2"]?.url == server.baseUrl("streams") + "media/tt9000101-s1e2-1080p.mp4" }
    }

    @Test
    fun modernHomeRowsFollowTheCatalogOrderAndLeaveOutHiddenCatalogs() {
        installCinema()
        val activity = compose.activity
        val layout = activity.layoutPreferenceDataStore
        // The saved order puts series first; the top positions compared below show the rows follow
        // it.
        runBlocking { layout.setHomeCatalogOrderKeys(listOf(series, movies)) }
        compose.startHome(activity, HomeLayout.MODERN)
        compose.waitForText("Sample Movies - Movie")
        compose.waitForText("Sample Series - Series")
        // A smaller top means higher on screen.
        assertTrue(compose.topOfText("Sample Series - Series") < compose.topOfText("Sample Movies - Movie"))

        // The catalog is hidden while Home is showing, so its row must go without a restart while
        // the movies row stays.
        runBlocking { layout.setDisabledHomeCatalogKeys(listOf(series)) }
        compose.await { nodesWithText("Sample Series - Series").isEmpty() }
        compose.waitForText("Sample Movies - Movie")
    }
}
