/*
 * Starts the activity with the cinema add-on installed from a local server and drives Home through
 * its labels and test tags. Each test first sets up what it needs: catalog order or disabled
 * catalogs in the layout data store, progress in the preferences store, or watched marks through
 * the repository. It then waits for what Home shows, or polls a repository for the result of a UI
 * action. Each test fixes the layout by passing classic or modern to startHome.
 */
package com.sysalin.tv.ui.screens.home

import addonserver.AddonServer
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Browsing from Home as the app starts: a row's See all, a poster's options, watched marks on the
 * posters, and a title taken off Continue Watching.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBrowseTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        compose.activity.addonRepository.installNow(server.manifestUrl("cinema"))
    }

    @After fun stopServer() = server.stop()

    /**
     * Searches the unmerged tree, where tags and content descriptions inside merged cards can
     * still be found.
     */
    private fun nodes(matcher: SemanticsMatcher) =
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes()

    @Test
    fun seeAllOpensDiscoverOnThatRowsCatalog() {
        val activity = compose.activity
        // The movie catalog is disabled on Home, so the See all that is pressed belongs to the
        // series row.
        runBlocking { activity.layoutPreferenceDataStore.setDisabledHomeCatalogKeys(listOf("org.example.cinema_movie_cinema.movies")) }
        compose.startHome(activity, HomeLayout.CLASSIC)
        compose.waitForText("Sample Series - Series")
        compose.clickLabel(activity.text(R.string.action_see_all))
        // Discover, in place of Home, shows the series catalog, not its first (movie) catalog.
        compose.waitForNoTag(HomeTestTags.SCREEN)
        // A series title appears and a movie title does not, which tells the series catalog apart
        // from the movie one.
        compose.waitForText("Static Frontier")
        assertTrue(nodes(hasText("The Glass Harbor")).isEmpty())
    }

    @Test
    fun aPostersOptionsAddItToTheLibrary() {
        val activity = compose.activity
        // The series row first, so the hero shows a series and the movie is only on its card.
        runBlocking {
            activity.layoutPreferenceDataStore.setHomeCatalogOrderKeys(
                listOf("org.example.cinema_series_cinema.series", "org.example.cinema_movie_cinema.movies")
            )
        }
        compose.startHome(activity, HomeLayout.CLASSIC)
        // Scrolls until the movie's card exists in the rows list. runCatching turns a failure on a
        // card that has not loaded yet into another try under await.
        compose.await { runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText("Copper Lanterns")) }.isSuccess }
        // Options are opened on the clickable node carrying the title, which is the card itself.
        compose.openOptions(activity, hasClickAction() and hasText("Copper Lanterns"))
        compose.clickLabel(activity.text(R.string.card_action_add_to_library))
        val library = graph<LibraryRepository>("libraryRepositoryImpl")
        // The add is confirmed in the library repository, not on screen.
        compose.await { runBlocking { library.isInLibrary("tt9000002", "movie").first() } }
    }

    @Test
    fun aWatchedMovieShowsItsMarkOnHome() {
        val activity = compose.activity
        // Modern layout. The movie's item tag appears once its catalog loads, and no watched mark
        // is shown yet.
        compose.startHome(activity, HomeLayout.MODERN)
        compose.waitForTag(HomeTestTags.item("tt9000002"))
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        assertTrue(nodes(watchedMark).isEmpty())

        runBlocking {
            // Marked completed through the repository while Home is on screen, so Home must pick
            // up the change without a restart.
            graph<WatchProgressRepository>("watchProgressRepositoryImpl").markAsCompletedBatch(
                listOf(WatchProgress("tt9000002", "movie", "tt9000002", 1L, 1L, System.currentTimeMillis(), "Copper Lanterns"))
            )
        }
        compose.await { nodes(watchedMark and hasAnyAncestor(hasTestTag(HomeTestTags.item("tt9000002")))).isNotEmpty() }
        // Only the marked title gets the mark. tt9000001's card stays without it.
        assertTrue(nodes(watchedMark and hasAnyAncestor(hasTestTag(HomeTestTags.item("tt9000001")))).isEmpty())
    }

    @Test
    fun aTitleRemovedFromContinueWatchingLeavesTheRow() {
        val now = System.currentTimeMillis()
        runBlocking {
            // Two part-way movies are saved, the second a second older, so the row still holds a
            // title after one is removed.
            graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(
                listOf(
                    WatchProgress("tt9000003", "movie", "tt9000003", 30 * 60_000L, 124 * 60_000L, now, "Orbit of Small Things"),
                    WatchProgress("tt9000005", "movie", "tt9000005", 10 * 60_000L, 88 * 60_000L, now - 1_000, "The Paper Fox"),
                )
            )
        }
        val activity = compose.activity
        compose.startHome(activity, HomeLayout.CLASSIC)
        compose.waitForTag(HomeTestTags.CONTINUE_WATCHING)
        // Options open on the clickable node inside tt9000003's item, and the remove action takes
        // that title off the row while tt9000005 stays.
        compose.openOptions(activity, hasClickAction() and hasAnyAncestor(hasTestTag(HomeTestTags.item("tt9000003"))))
        compose.clickLabel(activity.text(R.string.cw_action_remove))
        compose.await { nodes(hasTestTag(HomeTestTags.item("tt9000003"))).isEmpty() }
        compose.waitForTag(HomeTestTags.item("tt9000005"))
    }
}
