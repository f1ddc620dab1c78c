/*
 * Before each test, starts the add-on server and TorrServer, points the torrent engine at
 * TorrServer through TORRSERVER_BASE_URL_PROPERTY and installs the cinema and stream add-ons from
 * the add-on server. After each test, the three torrent settings are written back, the property is
 * cleared and both servers are stopped. The test turns on P2P and turns off upload and hidden
 * stats from Playback's rows, confirms each row's value, then plays a torrent stream and waits for
 * the player's upload readout.
 */
package com.sysalin.tv.ui.screens.settings

import addonserver.AddonServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TORRSERVER_BASE_URL_PROPERTY
import com.sysalin.tv.core.torrent.TorrentSettings
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.player.PlayerTestTags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import torrserver.TorrServer

/** The P2P rows of Settings › Playback, against the add-on and TorrServer stand-ins. */
@RunWith(RobolectricTestRunner::class)
class P2pSettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * lateinit, because the servers exist only between startServers and stopServers.
     */
    private lateinit var addons: AddonServer.Running
    private lateinit var torrServer: TorrServer.Running

    @Before fun startServers() {
        primeNativeGraphics()
        addons = AddonServer.start()
        torrServer = TorrServer.start()
        // Set before any playback, so the player's torrent engine reaches the local TorrServer.
        System.setProperty(TORRSERVER_BASE_URL_PROPERTY, torrServer.baseUrl)
        // The add-ons can be installed only once the add-on server is running.
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        // The torrent settings' DataStore outlives the test in this process: the next test starts from the defaults.
        runBlocking {
            graph<TorrentSettings>("provideTorrentSettings").apply {
                setP2pEnabled(false)
                setEnableUpload(true)
                setHideTorrentStats(true)
            }
        }
        System.clearProperty(TORRSERVER_BASE_URL_PROPERTY)
        addons.stop()
        torrServer.stop()
    }

    @Test
    fun p2pAllowedInSettingsPlaysATorrentWithoutUploadingAndShowsTheEnginesStats() {
        val activity = compose.activity
        // The three rows go in this order: P2P enabled, upload, hide stats.
        val rows = listOf(R.string.playback_p2p_enabled, R.string.playback_p2p_upload, R.string.playback_p2p_hide_stats).map { activity.text(it) }
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.essential_playback_header_title))
        // Each row is clicked once, which flips it from the values @After writes back.
        rows.forEach(compose::clickText)
        // So P2P goes from off to on, while upload and hidden stats go from on to off.
        val expected = listOf(R.string.trakt_setting_on, R.string.trakt_setting_off, R.string.trakt_setting_off).map { activity.text(it) }
        compose.await { rows.zip(expected).all { (row, value) -> compose.rowShows(row, value) } }

        // No consent is asked: the engine plays the torrent, uploading nothing, its stats over the picture.
        compose.openDetails(activity, "movie", "tt9000005", "The Paper Fox")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
        compose.waitForText("Sample Torrent 720p")
        compose.onNode(clickableText("Sample Torrent 720p")).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        // The readout is an up arrow and a speed of 0; its presence shows the stats are drawn and
        // that nothing was uploaded.
        compose.waitForText("↑ " + activity.getString(R.string.unit_speed_b_s, 0))
    }
}
