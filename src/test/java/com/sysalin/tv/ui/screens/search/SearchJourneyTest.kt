/*
 * Drives Search through the UI against a local add-on server whose cinema add-on supplies the
 * titles. The shared searchGlass path installs the add-on, passes the start, opens Search from the
 * sidebar, enters Glass, submits it with the keyboard action and waits for The Glass Harbor. Two
 * tests build on that path: one checks that a non-matching title stays out, the other that a movie
 * marked completed gains its watched mark. A third test searches nothing, sees Discover fill
 * Search with the first catalog, and narrows it with a genre chip.
 */
package com.sysalin.tv.ui.screens.search

import addonserver.AddonServer
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.clickLabel
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Search from the sidebar: a query asks the add-ons' search catalogs and shows what they find;
 * before one, Discover browses a catalog by genre.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    /**
     * Graphics are primed and a fresh server is started before each test; the server is stopped
     * after it.
     */
    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    /** From the start with the cinema add-on: Search from the sidebar, "Glass" searched until "The Glass Harbor" shows. */
    private fun searchGlass(): MainActivity {
        val activity = compose.activity
        activity.addonRepository.installNow(server.manifestUrl("cinema"))
        compose.passStart(activity)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_search), useUnmergedTree = true).performClick()
        // The search field can take a while to appear after the sidebar click, so this waits up to
        // 15 seconds for an editable node.
        compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextReplacement("Glass")
        // Submits the query with the field's keyboard action.
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("The Glass Harbor")
        return activity
    }

    @Test
    fun aQueryShowsTheMatchingTitlesOfTheSearchCatalog() {
        searchGlass()
        // Only matching titles come back.
        assertTrue(compose.onAllNodes(hasText("Copper Lanterns"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun discoverShowsTheCatalogsGridAndAGenreChipNarrowsIt() {
        val activity = compose.activity
        activity.addonRepository.installNow(server.manifestUrl("cinema"))
        compose.passStart(activity)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_search), useUnmergedTree = true).performClick()
        // With nothing searched, Discover fills Search with the first catalog's titles.
        compose.waitForText("The Glass Harbor")
        // Choosing Documentary brings in a title of that genre and removes The Glass Harbor, so
        // the chip narrows the grid rather than adding to it.
        compose.clickLabel("Documentary")
        compose.waitForText("Harbor Lights Parade")
        compose.await { compose.onAllNodes(hasText("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aWatchedMovieShowsItsMarkInTheResults() {
        val activity = searchGlass()
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        // No watched mark shows before the change, so any mark afterwards comes from it.
        assertTrue(compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        runBlocking {
            // Marks the movie completed directly through the repository from the app graph,
            // without playing it. Position and duration are both 1, the time is now, and the title
            // is attached.
            graph<WatchProgressRepository>("watchProgressRepositoryImpl").markAsCompletedBatch(
                listOf(WatchProgress("tt9000001", "movie", "tt9000001", 1L, 1L, System.currentTimeMillis(), "The Glass Harbor"))
            )
        }
        // The results shown on screen pick up the mark without a new search.
        compose.await { compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
