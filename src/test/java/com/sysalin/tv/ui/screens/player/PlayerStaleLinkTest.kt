/*
 * Checks that a debrid link prepared for instant playback, then left to expire, is fetched again
 * when picked in the sources panel, and that it plays. The test runs an add-on server and a debrid
 * server whose data file is a temp copy with a shorter link lifetime, and points the app at it by
 * system property. It sets a service key, plays a stream and opens the sources panel. It then
 * waits for preparation and past the lifetime, picks the torrent stream, and expects the
 * stale-link toast and a ready player on a new download URL. A finally block clears the property
 * and stops both servers.
 */
package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.view.KeyEvent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.DEBRID_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.home.graph
import debridserver.DebridServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A debrid link instant playback prepared in the player's sources panel, picked once it expired,
 * is asked for afresh and plays; against the add-on and debrid stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerStaleLinkTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun anExpiredPreparedLinkPickedInTheSourcesPanelIsAskedForAfreshAndPlays() {
        primeNativeGraphics()
        // Started inside the test, so it is stopped in the finally block.
        val addons = AddonServer.start()
        // Here the services' links serve their files for 5 s.
        val data = File.createTempFile("debrid", ".json").apply {
            deleteOnExit()
            // The replacement only takes effect if the default data contains exactly that text,
            // spacing included; otherwise links keep their full lifetime.
            writeText(File(DebridServer.DEFAULT_DATA).readText().replace("\"link_lifetime_seconds\": 21600", "\"link_lifetime_seconds\": 5"))
        }
        val debrid = DebridServer.start(dataFile = data.path)
        // Set after the server starts, since its baseUrl includes the port it bound.
        System.setProperty(DEBRID_BASE_URL_PROPERTY, debrid.baseUrl)
        try {
            val activity = compose.activity
            activity.installCinemaAndStreams(addons)
            runBlocking {
                graph<DebridSettingsDataStore>("debridSettingsDataStore").apply {
                    setApiKey("torbox", "tb-demo-key")
                    setInstantPlaybackStreamCount(2)
                }
            }
            val player = compose.playStream(activity, "movie", "tt9000005", "The Paper Fox", "Sample 1080p")
            // OK pauses the player and shows the controls (Up shows them again when they went).
            val button = hasTestTag(PlayerTestTags.panelButton(PlayerPanel.SOURCES))
            // Each poll either finds the button or sends a key: OK while playing (pausing and
            // showing the controls), otherwise Up. Returning false keeps the poll going.
            compose.awaitPlayback {
                compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() ||
                    run { compose.pressKey(activity, if (player.playWhenReady) KeyEvent.KEYCODE_DPAD_CENTER else KeyEvent.KEYCODE_DPAD_UP); false }
            }
            compose.onNode(button).performClick()
            val inPanel = hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SOURCES)))
            val ready = hasText(activity.getString(R.string.debrid_prepare_instant_playback)) and inPanel
            // Waits for the prepare-instant-playback text inside the sources panel, searched in
            // the unmerged tree.
            compose.await { compose.onAllNodes(ready, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            val prepared = System.currentTimeMillis()
            // Wall-clock wait of over 6000 ms, one second past the 5 s lifetime.
            compose.await { System.currentTimeMillis() - prepared > 6_000 }

            compose.onNode(clickableText("Sample Torrent 1080p") and inPanel).performClick()
            // Reads Robolectric's most recent toast, which should be the stale-stream message.
            compose.await { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.debrid_stale_stream) }
            // The fresh link serves its file: the player has it ready (paused, as OK left it).
            compose.awaitPlayback {
                // The view's player is read again on every poll, since a new stream may replace
                // it.
                val playing = findPlayerView(activity.window.decorView)?.player
                playing?.playbackState == Player.STATE_READY &&
                    playing.currentMediaItem?.localConfiguration?.uri.toString().startsWith("${debrid.baseUrl}/dl/torbox/3f8a6c1e9b2d4f7a0c5e8b1d3f6a9c2e4b7d0f1a/0/")
            }
        } finally {
            // Runs even when an assertion fails, so later tests do not reach a stopped server.
            System.clearProperty(DEBRID_BASE_URL_PROPERTY)
            debrid.stop()
            addons.stop()
        }
    }
}
