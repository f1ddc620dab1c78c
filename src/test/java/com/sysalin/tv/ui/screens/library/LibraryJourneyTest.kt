/*
 * Runs MainActivity under Robolectric and reaches the Library through the sidebar's Library item.
 * The library, watch progress and layout stores are changed from outside the UI, through
 * singletons taken from the Hilt graph with graph(). Each test then waits until the screen
 * reflects the change, so the Library must follow those stores while it shows. Only the last test
 * starts an add-on server, and it stops the server in a finally block.
 */
package com.sysalin.tv.ui.screens.library

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.repository.MetaRepositoryImpl
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Library from the sidebar: empty at first, then the titles saved to it, removed ones gone; its
 * posters as wide as the layout's poster width, a title watched meanwhile marked, a focused one's meta
 * fetched ahead.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryJourneyTest {
    /**
     * The rule launches MainActivity before each test body, so compose.activity can be used at
     * once.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    @Test
    fun theLibraryShowsTheSavedTitles() {
        val activity = compose.activity
        compose.passStart(activity)
        // The sidebar's Library item is matched by its content description in the unmerged tree.
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.waitForText(activity.text(R.string.library_empty_title))

        // This is the same singleton the screen reads, so the titles added below appear without
        // navigating again.
        val library = graph<LibraryRepository>("libraryRepositoryImpl")
        runBlocking {
            library.addToLibrary(SavedLibraryItem(id = "tt9000001", type = "movie", name = "The Glass Harbor"))
            library.addToLibrary(SavedLibraryItem(id = "tt9000101", type = "series", name = "Lighthouse Keepers"))
        }
        compose.waitForText("The Glass Harbor")
        compose.waitForText("Lighthouse Keepers")

        // The removed title must disappear while the Library stays open, within fifteen seconds.
        runBlocking { library.removeFromLibrary("tt9000001", "movie") }
        compose.waitUntil(15_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText("The Glass Harbor"), useUnmergedTree = true)
                .fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun theLayoutsPosterWidthWidensTheLibrarysPosters() {
        val activity = compose.activity
        // The title is saved before settings are opened, so it is already in the library when the
        // Library is shown later.
        runBlocking {
            graph<LibraryRepository>("libraryRepositoryImpl").addToLibrary(SavedLibraryItem(id = "tt9000001", type = "movie", name = "The Glass Harbor"))
        }
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_poster_width))
        // One press of + then Apply; the store is polled until it reads 132, the width the card
        // must then have.
        compose.clickText("+")
        compose.clickText(activity.text(R.string.action_apply))
        compose.await { runBlocking { activity.layoutPreferenceDataStore.posterCardWidthDp.first() } == 132 }

        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        val card = hasClickAction() and hasText("The Glass Harbor")
        // singleOrNull keeps the wait going while no card or more than one card matches; the one
        // card's measured width must equal the stored value.
        compose.await { compose.onAllNodes(card).fetchSemanticsNodes().singleOrNull()?.size?.width == 132 }
    }

    @Test
    fun aTitleWatchedWhileTheLibraryShowsGetsItsMark() {
        val activity = compose.activity
        runBlocking {
            graph<LibraryRepository>("libraryRepositoryImpl").addToLibrary(SavedLibraryItem(id = "tt9000001", type = "movie", name = "The Glass Harbor"))
        }
        compose.passStart(activity)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.waitForText("The Glass Harbor")
        // The watched mark is found by its content description, and it must be absent before any
        // progress is written.
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        assertTrue(compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        runBlocking {
            // Completion is written through the repository, with position and duration of 1 each,
            // while the Library is on screen.
            graph<WatchProgressRepository>("watchProgressRepositoryImpl").markAsCompletedBatch(
                listOf(WatchProgress("tt9000001", "movie", "tt9000001", 1L, 1L, System.currentTimeMillis(), "The Glass Harbor"))
            )
        }
        compose.await { compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aFocusedPosterHasItsMetaFetchedAhead() {
        // This server belongs to this test alone, so it is started here and stopped in the finally
        // block even when a wait fails.
        val server = AddonServer.start()
        try {
            val activity = compose.activity
            activity.addonRepository.installNow(server.manifestUrl("cinema"))
            // Home leaves the series out, so only the Library can ask for this one's meta.
            runBlocking {
                // Hiding the series catalog keeps Home from loading this series' meta on its own.
                activity.layoutPreferenceDataStore.setDisabledHomeCatalogKeys(listOf("org.example.cinema_series_cinema.series"))
                graph<LibraryRepository>("libraryRepositoryImpl").addToLibrary(SavedLibraryItem(id = "tt9000101", type = "series", name = "Lighthouse Keepers"))
            }
            compose.passStart(activity)
            compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
            compose.waitForText("Lighthouse Keepers")
            // Taken from the graph as the implementation, which exposes addonMetaCache for
            // inspection.
            val metas = graph<MetaRepositoryImpl>("metaRepositoryImpl")
            // Focus alone (no click) fills the cache that its details read.
            val card = hasClickAction() and hasText("Lighthouse Keepers")
            compose.await {
                runCatching { compose.onNode(card).requestFocus() }
                // Focus is requested inside runCatching on every poll until a cache key for this
                // series appears, with type, id and a bar at its start.
                metas.addonMetaCache.keys.any { it.startsWith("series|tt9000101|") }
            }
        } finally {
            server.stop()
        }
    }
}
