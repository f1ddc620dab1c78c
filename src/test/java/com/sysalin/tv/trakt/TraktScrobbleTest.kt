package com.sysalin.tv.trakt

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.player.awaitPlayback
import com.sysalin.tv.ui.screens.player.playToneMovie
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import addonserver.AddonServer
import traktserver.TraktServer

/** The player tells Trakt it started, and a playback watched to the end is a play in the Trakt history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TraktScrobbleTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        server = startTraktServer()
        addons = AddonServer.start()
        compose.activity.addonRepository.installNow(addons.manifestUrl("cinema"))
        compose.activity.addonRepository.installNow(addons.manifestUrl("streams"))
    }

    @After fun stopServers() {
        server.stopAndUnset()
        addons.stop()
    }

    @Test
    fun playingScrobblesTheStartAndAFinishedPlaybackReachesTheHistory() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        val player = compose.playToneMovie(activity)
        compose.awaitPlayback { server.read("sam") { sam -> sam.scrobbles.any { it.imdb == "tt9000001" && it.action == "start" } } }
        assertEquals(0, server.read("sam") { sam -> sam.history.count { it.imdb == "tt9000001" } })

        // The tone plays to its end (from its last two seconds).
        compose.runOnUiThread { player.seekTo(player.duration - 2_000L) }
        compose.awaitPlayback { server.read("sam") { sam -> sam.history.any { it.imdb == "tt9000001" && it.action == "scrobble" } } }
    }
}
