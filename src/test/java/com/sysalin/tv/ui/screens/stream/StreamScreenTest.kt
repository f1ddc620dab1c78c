/*
 * UI tests of the stream screen, driven through MainActivity against a local add-on server. Each
 * test starts the server and installs its catalog and stream add-ons. It then opens a title's
 * details and presses Play, or hands the activity a launch intent, and waits for stream rows. The
 * tests check the add-on chips' selection, auto-play straight into the player, the empty message,
 * and artwork taken from the title's meta when the route carries none.
 */
package com.sysalin.tv.ui.screens.stream

import addonserver.AddonServer
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.player.PlayerTestTags
import kotlinx.coroutines.runBlocking
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The streams of a title from the stream add-ons of the stand-in, reached from its details. */
@RunWith(RobolectricTestRunner::class)
class StreamScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    /**
     * Native graphics are primed before anything draws, and the server runs before
     * installCinemaAndStreams points the app's add-ons at it.
     */
    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        compose.activity.installCinemaAndStreams(server)
    }

    /**
     * Stops the server after every test, so each test starts its own.
     */
    @After fun stopServer() = server.stop()

    @Test
    fun playOnAnEpisodeListsItsStreamsByAddon() {
        val activity = compose.activity
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()

        compose.waitForText("Sample 720p")
        compose.onNode(hasText("Sample 1080p")).assertIsDisplayed()
        // A stream's description is one text node: the episode's name and code, a line break, then
        // quality and size.
        compose.onNode(hasText("Lighthouse Keepers S01E01\n720p 450 MB")).assertIsDisplayed()
        // Before any chip is chosen, the unfiltered chip is the selected one.
        compose.onNodeWithTag(StreamScreenTestTags.ALL_CHIP).assertIsSelected()

        // Choosing an add-on's chip selects it and keeps that add-on's streams listed.
        compose.onNodeWithTag(StreamScreenTestTags.addonChip("Sample Streams")).performClick()
        compose.onNodeWithTag(StreamScreenTestTags.addonChip("Sample Streams")).assertIsSelected()
        compose.onNode(hasText("Sample 720p")).assertIsDisplayed()
    }

    @Test
    fun withAutoPlayOnTheFirstStreamOpensInThePlayer() {
        // The mode is written before the details open, so the Play press finds FIRST_STREAM and
        // goes to the player without showing a list.
        runBlocking {
            graph<PlayerSettingsDataStore>("playerSettingsDataStore").setStreamAutoPlayMode(StreamAutoPlayMode.FIRST_STREAM)
        }
        val activity = compose.activity
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
    }

    @Test
    fun aTitleNoAddonHasStreamsForSaysSo() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000002", "Copper Lanterns")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        // No installed add-on returns streams for tt9000002, so the screen shows the empty-state
        // string.
        compose.waitForText(activity.getString(R.string.streams_empty))
    }

    @Test
    fun aRouteWithoutArtworkTakesItFromTheTitlesMeta() {
        val activity = compose.activity
        // Gets past the start screen before the intent is handed over.
        compose.passStart(activity)
        // A launcher's intent names the title but none of its artwork.
        compose.runOnUiThread {
            // Set on the UI thread. The intent carries only ids and the name, and the wait below
            // shows it leads to the title's streams.
            activity.pendingLaunchIntent.value = Intent()
                .putExtra("contentId", "tt9000001")
                .putExtra("contentType", "movie")
                .putExtra("videoId", "tt9000001")
                .putExtra("name", "The Glass Harbor")
        }
        compose.waitForText("Sample 1080p")
        // The header's logo, named for the title.
        compose.await {
            compose.onAllNodes(hasContentDescription("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
