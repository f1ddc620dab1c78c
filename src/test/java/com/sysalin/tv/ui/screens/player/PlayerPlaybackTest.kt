package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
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
 * A stream chosen on a title's stream list plays in the internal player; the aspect mode chosen
 * there stays for this device's next playback.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPlaybackTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addonServer: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        addonServer = AddonServer.start()
        compose.activity.addonRepository.installNow(addonServer.manifestUrl("cinema"))
        compose.activity.addonRepository.installNow(addonServer.manifestUrl("streams"))
    }

    @After fun stopServer() = addonServer.stop()

    @Test
    fun aChosenStreamPlaysPausesResumesSeeksAndIsSavedOnLeaving() {
        val activity = compose.activity
        val player = compose.playToneMovie(activity)

        // OK on the remote (once the player screen has the focus) pauses and shows the controls;
        // their play button resumes.
        compose.pauseWithOk(activity, player)
        // Without moving the clock on, so the pause overlay that follows a while later does not come first.
        compose.waitUntil(WAIT_MS) { compose.onAllNodes(hasTestTag(PlayerTestTags.PLAY_PAUSE)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag(PlayerTestTags.PLAY_PAUSE).performClick()
        compose.awaitPlayback { player.isPlaying }

        // With the controls away, Right moves ten seconds on.
        compose.pressBack(activity)
        val before = player.currentPosition
        compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        compose.await { player.currentPosition >= before + 9_000L }

        // Back leaves (a first press puts the controls away when they show), and the position is kept.
        val left = player.currentPosition
        val playerScreen = hasTestTag(PlayerTestTags.SCREEN)
        compose.await {
            if (compose.onAllNodes(playerScreen).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
            compose.onAllNodes(playerScreen).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasText("The Glass Harbor")).fetchSemanticsNodes().isNotEmpty()
        }
        val repository = graph<WatchProgressRepositoryImpl>("watchProgressRepositoryImpl")
        compose.await { runBlocking { repository.getProgress("tt9000001").first() } != null }
        val saved = runBlocking { repository.getProgress("tt9000001").first() }!!
        assertTrue("saved at ${saved.position}, left at $left", saved.position in left - 1_000L..left + 1_000L)
        assertTrue("duration ${saved.duration}", saved.duration in 29_000L..31_000L)
    }

    @Test
    fun anotherSourceIsPickedFromTheSourcesPanelsStreamCards() {
        val activity = compose.activity
        val first = compose.playToneMovie(activity)
        val sourcesButton = hasTestTag(PlayerTestTags.panelButton(PlayerPanel.SOURCES))
        compose.await {
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            compose.onAllNodes(sourcesButton).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(sourcesButton).performClick()
        val panel = hasTestTag(PlayerTestTags.panel(PlayerPanel.SOURCES))
        val toneCard = hasText(TONE_STREAM) and hasAnyAncestor(panel)
        compose.await { compose.onAllNodes(toneCard).fetchSemanticsNodes().isNotEmpty() }
        val kept = first.currentPosition
        compose.onNode(toneCard).performClick()
        compose.await { compose.onAllNodes(panel).fetchSemanticsNodes().isEmpty() }
        // The stream is opened in a new player, ready where the old one was.
        compose.awaitPlayback {
            findPlayerView(activity.window.decorView)?.player.let {
                it != null && it !== first && it.playbackState == Player.STATE_READY && it.currentPosition in kept - 1_500L..kept + 1_500L
            }
        }
    }

    @Test
    fun theChosenAspectModeIsKeptForTheNextPlayback() {
        val activity = compose.activity
        compose.playToneMovie(activity)

        // OK shows the controls once the player has the focus.
        compose.await {
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            compose.onAllNodes(hasTestTag(PlayerTestTags.ASPECT)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag(PlayerTestTags.ASPECT).performClick()
        compose.await { findPlayerView(activity.window.decorView)?.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM }

        compose.pressBack(activity)
        compose.pressBack(activity)
        compose.waitForText(TONE_STREAM)
        compose.onNode(hasText(TONE_STREAM)).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        compose.awaitPlayer(activity)
        compose.await { findPlayerView(activity.window.decorView)?.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM }
    }
}

/** Presses OK until [player] is paused: a press sent before the player screen has the focus is lost. */
private fun ComposeTestRule.pauseWithOk(activity: ComponentActivity, player: Player) = awaitPlayback {
    if (player.playWhenReady) pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    !player.playWhenReady
}
