/*
 * Checks that playback settings, whether changed in Settings or written straight to the settings
 * store, are applied by the player and saved back. Each test opens the tone movie through
 * playToneMovie. It then inspects the ExoPlayer, private fields of the PlayerView's SubtitleView,
 * the settings store, or rows recorded by the reports server. The reports server is shared by the
 * whole class, while the add-on server is started afresh for each test. Waits go through await or
 * awaitPlayback, which poll until the UI and player catch up.
 */
package com.sysalin.tv.ui.screens.player

import accountserver.AccountServer
import addonserver.AddonServer
import android.view.KeyEvent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.SubtitleView
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.REPORTS_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.AudioDelayRouteDataStore
import com.sysalin.tv.data.local.DeniedCodecHandling
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Playback rows the internal player reads (changed in Settings › Playback, or in the player's
 * audio and subtitle style panels), and the playback issue report with the playback's analytics
 * (of a stream read through the network rows' parallel connections),
 * against the add-on stand-in and the account stand-in as the reports server.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingsRowsTest {
    /**
     * Launches MainActivity for each test; compose.activity is the running instance used for
     * strings, views and key presses.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        // Set by startReportsServer; reading it before that throws
        // UninitializedPropertyAccessException.
        lateinit var reports: AccountServer.Running

        /** Before the app starts: it reads its reports server once, when its graph is made. */
        @BeforeClass @JvmStatic fun startReportsServer() {
            reports = AccountServer.start()
            // The property is set after start returns, since baseUrl is only known once the server
            // runs.
            System.setProperty(REPORTS_BASE_URL_PROPERTY, reports.baseUrl)
        }

        @AfterClass @JvmStatic fun stopReportsServer() {
            reports.stop()
            // Clearing the property stops later classes in the same JVM from reading a stopped
            // server's URL.
            System.clearProperty(REPORTS_BASE_URL_PROPERTY)
        }
    }

    private lateinit var addons: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        addons = AddonServer.start()
        // Installs three manifests by id, in order; playToneMovie needs "cinema" and "streams",
        // and the subtitle test needs "subs".
        listOf("cinema", "streams", "subs").forEach { compose.activity.addonRepository.installNow(addons.manifestUrl(it)) }
    }

    /**
     * Stops this test's add-on server; the reports server keeps running until the class ends.
     */
    @After fun stopServer() = addons.stop()

    /**
     * A custom getter, so each use calls graph again rather than keeping one instance.
     */
    private val store get() = graph<PlayerSettingsDataStore>("playerSettingsDataStore")

    @Test
    fun audioRowsAndTheClockChangedInSettingsReachThePlayer() {
        val activity = compose.activity
        compose.openSettings(activity)
        // Follows the Settings screen: open Playback, toggle the clock and skip silence, choose
        // "Stereo" for channels, then choose the AC3 mode for denied codecs.
        compose.clickText(activity.text(R.string.essential_playback_header_title))
        compose.clickText(activity.text(R.string.playback_osd_clock))
        compose.clickText(activity.text(R.string.playback_skip_silence))
        compose.clickText(activity.text(R.string.playback_audio_channels))
        compose.clickText("Stereo")
        compose.clickText(activity.text(R.string.denied_handling_title))
        compose.clickText(activity.text(R.string.denied_mode_ac3))
        // Polls until all four values appear together; "Stereo" reads back as an output channel
        // limit of 2.
        compose.await {
            runBlocking { store.playerSettings.first() }.run {
                osdClockEnabled && skipSilence && outputChannelLimit() == 2 && deniedCodecHandling == DeniedCodecHandling.TRANSCODE_AC3
            }
        }

        // The cast is needed for skipSilenceEnabled and throws ClassCastException if the screen's
        // player is not an ExoPlayer.
        val player = compose.playToneMovie(activity) as ExoPlayer
        assertTrue(player.skipSilenceEnabled)
        assertEquals(2, player.trackSelectionParameters.maxAudioChannelCount)
        // Up is sent on every poll, so the check passes as soon as the clock's tag appears with
        // the controls.
        compose.await {
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            compose.onAllNodes(hasTestTag(PlayerTestTags.CLOCK)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun onlyThePreferredSubtitlesAreOfferedAndShowWithoutHearingImpairedCues() {
        // Both flags are written before playback starts, so the player reads them when it begins.
        runBlocking {
            store.setSubtitleShowOnlyPreferredLanguages(true)
            store.setSubtitleStripSdh(true)
        }
        val activity = compose.activity
        val player = compose.playToneMovie(activity)
        // The English add-on subtitle is picked; from the start, its first line "[eng] tt9000001" shows without its "[eng]".
        compose.awaitPlayback { player.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT) }
        // Seeks back to the start, since playback kept running while the test waited for the text
        // track.
        compose.runOnUiThread { player.seekTo(0L) }
        val subtitles = findPlayerView(activity.window.decorView)!!.subtitleView!!
        // This is a substring check on the texts in SubtitleView's private cues list.
        compose.awaitPlayback { "tt9000001" in subtitles.cueTexts() }

        compose.openPanel(activity, PlayerPanel.SUBTITLES)
        compose.waitForText("eng — Sample Subtitles")
        // Searches the unmerged tree so text inside merged nodes counts; no "spa — " anywhere
        // means the Spanish subtitle is not offered.
        assertTrue(compose.onAllNodes(hasText("spa — ", substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theAudioDelayIsKeptForTheAudioOutput() {
        // The route key is read before playback, and the delay is stored under this key.
        val route = currentAudioRouteKey(compose.activity)
        val delays = graph<AudioDelayRouteDataStore>("audioDelayRouteDataStore")
        runBlocking {
            store.setRememberAudioDelayPerDevice(true)
            // A delay of 100 ms is shown in the panel as "+0.10 s".
            delays.setDelayMs(route, 100L)
        }
        val activity = compose.activity
        compose.playToneMovie(activity)
        compose.openPanel(activity, PlayerPanel.AUDIO)
        compose.waitForText(activity.getString(R.string.player_audio_delay_value, "+0.10 s"))
        // Only a "+" inside the audio panel matches; one click moves 100 ms to 150 ms, shown as
        // "+0.15 s".
        compose.onNode(hasText("+") and hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.AUDIO)))).performClick()
        compose.waitForText(activity.getString(R.string.player_audio_delay_value, "+0.15 s"))
        // The new delay is saved under the same route key, not just shown.
        compose.await { runBlocking { delays.delayMs(route) } == 150L }
    }

    @Test
    fun theSubtitleStylePanelEnlargesTheSubtitlesAndResetsThem() {
        val activity = compose.activity
        compose.playToneMovie(activity)
        compose.openPanel(activity, PlayerPanel.SUBTITLES)
        val styleRow = activity.getString(R.string.player_subtitle_style)
        // The style row may lie below the panel's visible part, so the panel's scrollable node is
        // scrolled to it first.
        compose.onNode(hasScrollAction() and hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SUBTITLES))))
            .performScrollToNode(hasText(styleRow))
        compose.onNode(clickableText(styleRow)).performClick()
        compose.waitForTag(PlayerTestTags.panel(PlayerPanel.SUBTITLE_STYLE))

        // The size's plus: the subtitles grow at once and the subtitle settings keep the size.
        val inPanel = hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SUBTITLE_STYLE)))
        // onFirst picks the first of several "+" nodes in the style panel.
        compose.onAllNodes(hasText("+") and inPanel).onFirst().performClick()
        compose.waitForText("110%")
        val subtitles = findPlayerView(activity.window.decorView)!!.subtitleView!!
        // Compares floats exactly, so the expected value must be computed the same way: the
        // default fraction times 1.1f.
        compose.await { subtitles.privateField<Float>("defaultTextSize") == SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * 1.1f }
        compose.await { runBlocking { store.playerSettings.first() }.subtitleStyle.size == 110 }

        // After reset, only the label is checked for "100%"; the view and store are not read
        // again.
        compose.onNode(clickableText(activity.getString(R.string.subtitle_style_reset))).performClick()
        compose.waitForText("100%")
    }

    @Test
    fun aReportLandsOnTheReportsServerWithThePlaybacksAnalytics() {
        // Network tuning with parallel connections: the stream is read in chunks of range requests,
        // so its loads carry no single response's headers.
        runBlocking {
            store.setParallelNetworkEnabled(true)
            store.updateMemorySettings(useParallelConnections = true)
            store.setParallelConnectionCount(3)
            store.setParallelChunkSizeKb(256)
        }
        val activity = compose.activity
        compose.playToneMovie(activity)
        compose.openPanel(activity, PlayerPanel.STATS)
        val report = activity.getString(R.string.player_report_issue)
        compose.onNode(hasScrollAction() and hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.STATS))))
            .performScrollToNode(hasText(report))
        compose.onNode(clickableText(report)).performClick()

        // Polls the reports server's table; single then fails if more than one report arrived.
        compose.await { reports.rows("playback_issue_reports").isNotEmpty() }
        val sent = reports.rows("playback_issue_reports").single()
        val analytics = sent["playbackAnalytics"] as Map<*, *>
        // The tone stream decodes to raw PCM, so the reported audio format is "audio/raw".
        assertEquals("audio/raw", (analytics["audioFormat"] as Map<*, *>)["sampleMimeType"])
        assertTrue((analytics["events"] as List<*>).any { (it as Map<*, *>)["name"] == "playback_state" })
        assertEquals(emptyList<String>(), (analytics["lastLoad"] as Map<*, *>)["responseHeaderNames"])
        // The confirmation text is formatted with the reportId the server stored, which ties the
        // shown message to that row.
        compose.waitForText(activity.getString(R.string.player_report_sent, sent["reportId"]))
    }
}

/** Up (which shows the controls without pausing) until [panel]'s button shows, then the panel. */
private fun ComposeTestRule.openPanel(activity: MainActivity, panel: PlayerPanel) {
    val button = hasTestTag(PlayerTestTags.panelButton(panel))
    // Up is pressed on every poll until the panel's button is in the tree.
    await {
        pressKey(activity, KeyEvent.KEYCODE_DPAD_UP)
        onAllNodes(button).fetchSemanticsNodes().isNotEmpty()
    }
    onNode(button).performClick()
    // Waits for the panel's own tag, so callers can search inside it at once.
    waitForTag(PlayerTestTags.panel(panel))
}

/**
 * getDeclaredField looks only at the exact runtime class, not its superclasses, and throws
 * NoSuchFieldException otherwise. A wrong T fails only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.privateField(name: String): T =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * A null cues list gives an empty list; a cue with null text becomes the string "null".
 */
private fun SubtitleView.cueTexts(): List<String> = privateField<List<Cue>?>("cues").orEmpty().map { it.text.toString() }
