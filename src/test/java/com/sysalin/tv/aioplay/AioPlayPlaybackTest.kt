package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import java.time.Duration
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playing from AioPlay: a session handed to the player and kept alive by a heartbeat every 30 seconds. */
@RunWith(RobolectricTestRunner::class)
class AioPlayPlaybackTest {
    @get:Rule
    // The screen's coroutines resume on the test's thread, as they do on the main thread on a
    // device (the default dispatcher lets them go on in the HTTP client's thread).
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private lateinit var server: AioPlayServer.Running

    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    private fun waitForNoButton(text: String) = compose.waitUntil(WAIT_MS) {
        compose.onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    // The heartbeat's 30 seconds pass on the main looper's clock.
    private fun passSeconds(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    private fun pressBack() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun playbackSendsHeartbeatsUntilThePlayerIsLeft() {
        compose.openAioPlaySignedIn(compose.activity)
        compose.clickText("VOD")
        compose.waitForText("The Lantern Keeper")
        compose.clickText("The Lantern Keeper")
        compose.waitForText("Play")
        compose.clickText("Play")

        // The session opens and the player takes the screen.
        compose.await { server.sessions().isNotEmpty() }
        val session = server.sessions().single()
        assertEquals("mv.lantern", session.itemId)
        waitForNoButton("Play")
        assertEquals(0, session.heartbeats.get())

        passSeconds(30)
        compose.await { session.heartbeats.get() == 1 }
        assertFalse(session.finished)

        // Leaving the player ends the session.
        pressBack()
        compose.waitForText("Play")
        compose.await { session.finished }
    }

    @Test
    fun aFailedHeartbeatFinishesAndReturnsHome() {
        compose.openAioPlaySignedIn(compose.activity)
        compose.clickText("VOD")
        compose.waitForText("Series")
        compose.clickText("Series")
        compose.waitForText("Tidewater")
        compose.clickText("Tidewater")
        compose.waitForText("S01E02  Low Tide")
        compose.clickText("S01E02  Low Tide")
        compose.await { server.sessions().isNotEmpty() }
        assertEquals("sr.tidewater:1:2", server.sessions().single().itemId)
        waitForNoButton("S01E02  Low Tide")

        // The account plays one stream at a time: a session opened elsewhere ends this one.
        server.playElsewhere("viewer", "viewer-pass", "mv.northbound", "movie")
        passSeconds(30)
        compose.waitForTag(AioPlayTestTags.CATALOG_LIST)
        compose.waitForText("Signal Lost")
        compose.onNodeWithTag(AioPlayTestTags.EPISODE_LIST).assertDoesNotExist()
    }
}
