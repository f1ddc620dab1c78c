/*
 * Checks, in a Robolectric-run MainActivity connected to a local TraktServer as "sam", that in-app
 * playback is scrobbled to Trakt on start and recorded in history once played to the end. It also
 * checks that an external player's reported stop is scrobbled. @Before starts the Trakt server and
 * an AddonServer and installs its cinema and streams add-ons, which serve the tone movie. @After
 * stops both servers. All assertions read the scrobbles and history of "sam" straight from the
 * server.
 */
package com.sysalin.tv.trakt

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.core.player.ExternalPlaybackMetadata
import com.sysalin.tv.core.player.ExternalPlaybackTracker
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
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
import addonserver.AddonServer
import traktserver.TraktServer

/**
 * The player tells Trakt it started, and a playback watched to the end is a play in the Trakt
 * history; an external player app's stop is scrobbled too.
 */
@RunWith(RobolectricTestRunner::class)
class TraktScrobbleTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        server = startTraktServer()
        addons = AddonServer.start()
        // Both add-ons are installed before any test connects or plays.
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
        // playToneMovie returns the player, which is used below to seek.
        val player = compose.playToneMovie(activity)
        // A start scrobble for tt9000001 must reach the server while playback runs.
        compose.awaitPlayback { server.read("sam") { sam -> sam.scrobbles.any { it.imdb == "tt9000001" && it.action == "start" } } }
        // A start alone writes no history entry for the title.
        assertEquals(0, server.read("sam") { sam -> sam.history.count { it.imdb == "tt9000001" } })

        // The tone plays to its end (from its last two seconds).
        compose.runOnUiThread { player.seekTo(player.duration - 2_000L) }
        // Playing to the end sends a scrobble action, which lands in the history.
        compose.awaitPlayback { server.read("sam") { sam -> sam.history.any { it.imdb == "tt9000001" && it.action == "scrobble" } } }
    }

    @Test
    fun anExternalPlayersStopIsScrobbled() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // The tracker launches external players and handles their results.
        val tracker = graph<ExternalPlaybackTracker>("externalPlaybackTracker")
        val app = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            // Launches an external player on the streams server's tone, with metadata tt9000001 as
            // a movie, so the result below is tied to that title.
            tracker.launchPlayer(app, addons.baseUrl("streams") + "media/tone.wav", "The Glass Harbor", emptyMap(), ExternalPlaybackMetadata("tt9000001", "movie"))
            // The reported position of 590,000 of 600,000 ms (about 98%) is enough for the history
            // entry checked below.
            tracker.onPlayerResult(Intent().putExtra("position", 590_000).putExtra("duration", 600_000), app)
        }
        // Polls until the history of "sam" holds a scrobble of tt9000001.
        compose.await { server.read("sam") { sam -> sam.history.any { it.imdb == "tt9000001" && it.action == "scrobble" } } }
    }
}
