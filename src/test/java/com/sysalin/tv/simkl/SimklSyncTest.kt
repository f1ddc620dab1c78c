/*
 * Runs the app UI against a local Simkl server, reached through a system property, and local
 * add-on servers that supply the titles. connectSimkl logs in by device PIN. It stores a client id
 * and starts the login, then waits until the code the server issued is shown on screen. It
 * approves that code on the server side and waits for the connected and synced messages. The tests
 * then check watched state in both directions, a sync that picks up a change made during the
 * previous fetch, and Simkl's fixed lists as the library source.
 */
package com.sysalin.tv.simkl

import addonserver.AddonServer
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.data.simkl.SIMKL_BASE_URL_PROPERTY
import com.sysalin.tv.data.simkl.SimklAllItemsRequest
import com.sysalin.tv.data.simkl.SimklSyncEngine
import com.sysalin.tv.data.simkl.SimklSyncRemote
import com.sysalin.tv.data.simkl.SimklSyncSnapshot
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.player.pressBack
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import com.sysalin.tv.ui.screens.settings.rowShows
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simklserver.SimklServer

/**
 * Settings' Simkl row: the PIN login against the stand-in, then what was watched on either side is
 * watched on the other, and Simkl's lists are a Library source.
 */
@RunWith(RobolectricTestRunner::class)
class SimklSyncTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: SimklServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        primeNativeGraphics()
        // Set before any login so the app's Simkl calls go to the local server; @After clears it.
        server = SimklServer.start().also { System.setProperty(SIMKL_BASE_URL_PROPERTY, it.baseUrl) }
        addons = AddonServer.start()
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        server.stop()
        System.clearProperty(SIMKL_BASE_URL_PROPERTY)
        addons.stop()
    }

    /** From the start: Settings › Integrations › Simkl, its PIN approved for Robin Vale, back to Integrations once synced. */
    private fun connectSimkl(activity: MainActivity) {
        graph<TrackingClientCredentialsStore>("trackingClientCredentialsStore").setSimklClientId("sysalin-simkl-client")
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText("Simkl")
        compose.clickText(activity.text(R.string.simkl_login))
        var code = ""
        // Polls until the server has issued a code and that code is displayed, searching the
        // unmerged tree. code keeps the last value read, and that is the code approved next.
        compose.await {
            code = server.userCodes().lastOrNull().orEmpty()
            code.isNotEmpty() && compose.onAllNodes(hasText(code), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Approving on the server completes the pending PIN login under the given user name.
        server.approve(code, "Robin Vale")
        compose.waitForText(activity.text(R.string.simkl_connected_as, "Robin Vale"))
        compose.waitForText(activity.text(R.string.simkl_synced))
        compose.clickText(activity.text(R.string.action_back))
        compose.await { compose.rowShows("Simkl", activity.text(R.string.tracking_status_connected)) }
    }

    @Test
    fun anApprovedPinConnectsSimklAndWatchedTitlesSyncBothWays() {
        val activity = compose.activity
        connectSimkl(activity)

        // Robin watched S1E1 of The Borrowed Kitchen on Simkl: play goes on with S1E2.
        compose.openDetails(activity, "series", "tt9000102", "The Borrowed Kitchen")
        // The play button offers season 1, episode 2, which shows that the episode watched on the
        // server was synced into the app.
        compose.waitForText(activity.text(R.string.detail_btn_play_episode, 1, 2))

        // A movie marked watched in the app is a play in the Simkl history.
        compose.pressBack(activity)
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.clickText(activity.text(R.string.detail_btn_mark_watched))
        // Polls the user's history on the server until a watched entry carries the movie's imdb
        // id.
        compose.await { server.read("Robin Vale") { robin -> robin.watched.any { it.title.ids["imdb"] == "tt9000001" } } }
    }

    @Test
    fun aMovieWatchedOnSimklWhileTheFirstSyncFetchesComesWithTheNextSync() {
        connectSimkl(compose.activity)
        // Robin watches The Glass Harbor on another device just after the first sync fetched the movies.
        val api = graph<SimklSyncRemote>("simklApiSyncRemote")
        var watched = false
        // Delegation with by api keeps every call of the real remote except fetchAllItems. That
        // method returns the real result and, only on its first call, records a watch on the
        // server afterwards.
        val remote = object : SimklSyncRemote by api {
            override suspend fun fetchAllItems(request: SimklAllItemsRequest) = api.fetchAllItems(request).also {
                // The watch is recorded after the first fetch has already returned, so the first
                // sync cannot see it.
                if (!watched) { watched = true; server.watch("Robin Vale", "tt9000001") }
            }
        }
        val engine = SimklSyncEngine(remote)
        // The inner sync starts from an empty snapshot. The outer sync continues from the inner
        // one's result and must bring in the movie.
        val next = runBlocking { engine.synchronize(engine.synchronize(SimklSyncSnapshot())) }
        assertTrue(next.entries.any { it.media?.ids?.imdb == "tt9000001" })
    }

    /** Simkl connected, then chosen in the tracking row as the Library source, and the Library opened. */
    private fun openSimklLibrary(activity: MainActivity) {
        connectSimkl(activity)
        // Clicking the source row changes the library source; the wait confirms this when the row
        // shows Simkl.
        compose.clickText(activity.text(R.string.trakt_library_source_title))
        compose.await { compose.rowShows(activity.text(R.string.trakt_library_source_title), "Simkl") }
        // Opens the library through its navigation item, found by content description.
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
    }

    @Test
    fun simklAsTheLibrarySourceOffersNoChangeToItsFixedLists() {
        val activity = compose.activity
        openSimklLibrary(activity)
        // The dropped tab appearing shows that the library's tabs are Simkl's own lists.
        compose.waitForText(activity.text(R.string.simkl_list_dropped))
        // No manage-lists action is offered, since those lists cannot be changed.
        assertTrue(compose.onAllNodes(hasText(activity.text(R.string.library_manage_lists)), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun simklAsTheLibrarySourceShowsItsListsAndTheDetailsMoveATitleBetweenThem() {
        val activity = compose.activity
        openSimklLibrary(activity)
        // Robin put Lighthouse Keepers in "Plan to watch"; The Borrowed Kitchen is being watched.
        compose.waitForText("Lighthouse Keepers")
        // The first tab shows the planned title; switching to Watching shows the title in
        // progress.
        compose.clickText("Watching")
        compose.waitForText("The Borrowed Kitchen")

        compose.openDetails(activity, "movie", "tt9000003", "Orbit of Small Things")
        // clickableText picks the clickable node that carries the add-to-library text.
        compose.onNode(clickableText(activity.text(R.string.detail_btn_add_to_library))).performClick()
        compose.clickText("Plan to watch")
        compose.clickText(activity.text(R.string.action_save))
        // Polls the server until the movie is listed with the value plantowatch, the value for the
        // chosen list.
        compose.await { server.read("Robin Vale") { robin -> robin.listed.entries.any { it.key.ids["imdb"] == "tt9000003" && it.value == "plantowatch" } } }
    }
}
