package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.KeyEvent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.SubtitleView
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ObrelioCredentialsStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import android.media.tv.TvContract
import android.os.Looper
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.detail.SHARED_TRAILER_TAG
import introdbserver.IntroDbServer
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import trailerserver.TrailerServer
import java.net.URL
import kotlinx.coroutines.runBlocking
import obrelioserver.ObrelioServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import parentalguideserver.ParentalGuideServer
import org.robolectric.RobolectricTestRunner

/**
 * The player's jobs that rest on the subtitle settings and outside services (the stand-ins of
 * IntroDB, the seek-preview service and the parents guide), playing the add-on stand-in's streams.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerServicesTest {
    /**
     * The rule launches MainActivity afresh for each test.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addons: AddonServer.Running
    private lateinit var services: List<Pair<String, HttpServer>>

    @Before fun startServers() {
        primeNativeGraphics()
        addons = AddonServer.start()
        services = listOf(
            "introdb.baseUrl" to IntroDbServer.start(),
            "obrelio.baseUrl" to ObrelioServer.start(),
            "parentalGuide.baseUrl" to ParentalGuideServer.start(),
            "trailer.baseUrl" to TrailerServer.start()
        )
        services.forEach { (property, server) -> System.setProperty(property, "http://127.0.0.1:${server.address.port}/") }
        // The "subs" add-on provides the English subtitle that the subtitle test expects.
        listOf("cinema", "streams", "subs").forEach { compose.activity.addonRepository.installNow(addons.manifestUrl(it)) }
    }

    /**
     * Clearing each property stops a later test from using an address whose server has been
     * stopped. stop(0) stops without waiting for open exchanges.
     */
    @After fun stopServers() {
        addons.stop()
        services.forEach { (property, server) ->
            System.clearProperty(property)
            server.stop(0)
        }
    }

    @Test
    fun aSubtitleShowsInTheChosenSizeAndMovesWithTheDelay() {
        // 150 here shows up below as 1.5 times the SubtitleView default text size fraction.
        runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").setSubtitleSize(150) }
        val activity = compose.activity
        val player = compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        val subtitles = findPlayerView(activity.window.decorView)!!.subtitleView!!
        // defaultTextSize is read through reflection, with a tolerance of 1e-4.
        assertEquals(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * 1.5f, subtitles.privateField<Float>("defaultTextSize"), 1e-4f)

        // The English add-on subtitle (first line from 1 s) is picked for the preferred language;
        // once it is, playback goes back to the start (its lines load while the clock runs on).
        compose.awaitPlayback { player.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT) }
        // This runs only after the text track is selected, because its lines load while the clock
        // keeps running.
        compose.backToStart(activity, player)
        compose.awaitPlayback { subtitles.shows("[eng] tt9000001") }
        // The first line starts at 1 s, and the window of 0.9 to 1.6 s allows for polling.
        assertTrue("shown at ${player.currentPosition}", player.currentPosition in 900L..1_600L)

        // Two seconds later with the timing's plus, then back to the start with Left (Up shows the
        // controls without pausing).
        compose.await {
            // Up is pressed again on each check, because a press sent before the player screen has
            // the focus is lost.
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            compose.onAllNodes(hasTestTag(PlayerTestTags.panelButton(PlayerPanel.SUBTITLES))).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag(PlayerTestTags.panelButton(PlayerPanel.SUBTITLES)).performClick()
        val plus = hasText("+") and hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SUBTITLES)))
        // Eight presses reach +2.00 s, so each press adds 0.25 s.
        repeat(8) { compose.onNode(plus).performClick() }
        compose.waitForText(activity.getString(R.string.subtitle_delay_value, "+2.00 s"))
        // The two Backs put away the panel and then the controls, so that Left seeks again.
        compose.pressBack(activity)
        compose.pressBack(activity)
        compose.backToStart(activity, player)
        compose.awaitPlayback { subtitles.shows("[eng] tt9000001") }
        // The line due at 1 s now shows at 3 s, which is 1 s plus the 2 s delay.
        assertTrue("shown at ${player.currentPosition}", player.currentPosition in 2_900L..3_600L)
    }

    @Test
    fun theSkipButtonJumpsPastTheIntro() {
        val activity = compose.activity
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        // The play button for season 1, episode 1 opens that episode's stream list.
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()
        compose.waitForText("Sample 1080p")
        compose.onNode(hasText("Sample 1080p")).performClick()
        val player = compose.awaitPlayer(activity)
        // The skip button is matched by both its tag and its intro label.
        val skipIntro = hasTestTag(PlayerTestTags.SKIP_SEGMENT) and hasText(activity.getString(R.string.player_skip_intro))
        compose.awaitPlayback { compose.onAllNodes(skipIntro).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(skipIntro).performClick()
        // The jump must land between 24 and 26 s.
        compose.awaitPlayback { player.currentPosition >= 24_000L }
        assertTrue("at ${player.currentPosition}", player.currentPosition < 26_000L)
    }

    @Test
    fun aSeekOnTheBarShowsAPreviewFrame() {
        // With a key stored, the player asks the preview service for its frames.
        runBlocking { graph<ObrelioCredentialsStore>("obrelioCredentialsStore").setApiKey("obrelio-demo-key") }
        val sheet = URL("http://127.0.0.1:${services[1].second.address.port}/v1/sheet/tt9000001.png").readBytes()
        // The sheet's top-left pixel colour serves as the marker for the preview being on screen.
        val frameColour = BitmapFactory.decodeByteArray(sheet, 0, sheet.size).getPixel(0, 0)
        val activity = compose.activity
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")

        // Right held down previews ten seconds on and shows the controls (its release seeks there);
        // a press sent before the player screen has the focus is lost.
        compose.await {
            // Only ACTION_DOWN is sent, so Right counts as held; it repeats until the progress bar
            // appears.
            compose.runOnUiThread { activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
            compose.onAllNodes(hasTestTag(PlayerTestTags.PROGRESS_BAR)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.await {
            // Only every other pixel in each direction, a quarter of the pixels, is checked for
            // the marker colour.
            val shot = activity.window.decorView.screenshot()
            (0 until shot.height step 2).any { y -> (0 until shot.width step 2).any { x -> shot.getPixel(x, y) == frameColour } }
        }
        // The release commits the seek, and no key is left held down.
        compose.runOnUiThread { activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT)) }
    }

    @Test
    fun theParentalGuideShowsAsPlaybackStarts() {
        val activity = compose.activity
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        // Worst first; a category most voted "none" is left out.
        compose.waitForText("Frightening intense scenes")
        // The severity and the category shown next to the expected first line are checked.
        compose.onNode(hasText("Severe")).assertExists()
        compose.onNode(hasText("Violence")).assertExists()
        // Sexual content is the category left out.
        assertTrue(compose.onAllNodes(hasText("Sexual content")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun postPlaySuggestsATitleAndKeepsThePlayerAtTheEnd() {
        val activity = compose.activity
        // The BingeCat add-on supplies the suggestion "After The Glass Harbor".
        activity.addonRepository.installNow(addons.manifestUrl("bingecat"))
        val player = compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        // The last half minute of the title (here all of it) offers the BingeCat add-on's titles like it.
        compose.waitForTag(PlayerTestTags.POST_PLAY)
        compose.waitForText("After The Glass Harbor")
        // Playback must actually reach its end here, so the clock is moved on in larger steps.
        compose.longWait { player.playbackState == Player.STATE_ENDED }
        compose.onNodeWithTag(PlayerTestTags.POST_PLAY).assertExists()
        // Back stops the suggestion's trailer, then puts the suggestions away, and the ended player closes.
        compose.await {
            // Back is pressed only while the player screen shows. The stream list's "Sample 720p"
            // shows that the screen has returned to the streams.
            if (compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
            compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodes(hasText("Sample 720p")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun theTrailerPlaysFromTheDetails() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.waitForText(activity.getString(R.string.detail_btn_trailer))
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_trailer))).performClick()
        compose.waitForTag(SHARED_TRAILER_TAG)
        compose.awaitPlayback {
            val trailer = findPlayerView(activity.window.decorView)?.player
            trailer != null && trailer.isPlaying && trailer.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/clip/glass-harbor.wav")
        }
        compose.pressBack(activity)
        compose.await { compose.onAllNodes(hasTestTag(SHARED_TRAILER_TAG)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun leavingPartWayPutsTheTitleOnWatchNext() {
        val activity = compose.activity
        val player = compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        // More than 3 s must have played, so the saved position can be checked against 3,000 ms.
        compose.awaitPlayback { player.currentPosition > 3_000L }
        compose.await {
            if (compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
            compose.onAllNodes(hasTestTag(PlayerTestTags.SCREEN)).fetchSemanticsNodes().isEmpty()
        }
        compose.await {
            // Robolectric's shadow content resolver records each insert. A Watch Next row with the
            // title and a last position over 3,000 ms must appear.
            shadowOf(activity.applicationContext.contentResolver).insertStatements.any { insert ->
                insert.uri == TvContract.WatchNextPrograms.CONTENT_URI &&
                    insert.contentValues.getAsString(TvContract.WatchNextPrograms.COLUMN_TITLE) == "The Glass Harbor" &&
                    insert.contentValues.getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS) > 3_000
            }
        }
    }

    @Test
    fun theStatsPanelShowsThePlayingFormats() {
        val activity = compose.activity
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        val statsButton = hasTestTag(PlayerTestTags.panelButton(PlayerPanel.STATS))
        compose.await {
            // OK is pressed on each check until the stats button exists, because early presses are
            // lost.
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            compose.onAllNodes(statsButton).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(statsButton).performClick()
        compose.waitForText("Codec: audio/raw")
        compose.onNode(hasText("Host: 127.0.0.1")).assertExists()
    }

    @Test
    fun appDecodersFirstPutsTheFfmpegAudioDecoderAheadOfTheDevices() {
        runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").setDecoderPriority(2) }
        val player = compose.playStream(compose.activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p") as ExoPlayer
        // These are the indices of the audio renderers, in the player's own order. The first must
        // be the FFmpeg renderer.
        val audioRenderers = (0 until player.rendererCount).filter { player.getRendererType(it) == C.TRACK_TYPE_AUDIO }
        assertEquals("FfmpegAudioRenderer", player.getRenderer(audioRenderers.first()).name)
    }

    @Test
    fun aDeadFirstStreamFailsOverToTheNext() {
        val activity = compose.activity
        // "Gone 1080p" cannot play. playStream returns only once a stream is playing, and the
        // assertion shows that the 720p URL took over.
        val player = compose.playStream(activity, "movie", "tt9000004", "Nine Quiet Miles", "Gone 1080p")
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/tt9000004-720p.mp4"))
    }
}

/** Opens the title's details, picks [streamName] on its stream list and waits until a stream plays. */
internal fun ComposeTestRule.playStream(activity: MainActivity, type: String, id: String, name: String, streamName: String): Player {
    // The stream list is reached from the details' Play button.
    openDetails(activity, type, id, name)
    onNode(clickableText(activity.getString(R.string.detail_btn_play))).performClick()
    waitForText(streamName)
    onNode(hasText(streamName)).performClick()
    waitForTag(PlayerTestTags.SCREEN)
    // The player is assigned inside the wait's lambda and is set by the time awaitPlayback
    // returns.
    lateinit var player: Player
    awaitPlayback {
        // Until the player view exists the check fails and polling continues; the wait ends only
        // once the player is playing.
        player = findPlayerView(activity.window.decorView)?.player ?: return@awaitPlayback false
        player.isPlaying
    }
    return player
}

/** Left (with the controls hidden) until [player] plays its first second again. */
private fun ComposeTestRule.backToStart(activity: MainActivity, player: Player) = awaitPlayback {
    // Left is pressed only past 1.5 s. Between 1 and 1.5 s the helper waits without pressing,
    // until the position is under 1 s and playing.
    if (player.currentPosition > 1_500L) pressKey(activity, KeyEvent.KEYCODE_DPAD_LEFT)
    player.currentPosition < 1_000L && player.isPlaying
}

/** Waits for [condition] with Robolectric's clock moving on in larger steps, for playback to run its length. */
private fun ComposeTestRule.longWait(condition: () -> Boolean) = waitUntil(WAIT_MS) {
    // Each failed check moves the main looper on by 250 ms before the next poll.
    condition() || run {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        false
    }
}

/**
 * The cast to T is unchecked, so a wrong type fails only where the caller uses the value.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.privateField(name: String): T =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * A null cue list counts as empty, and a cue matches if its text contains the string.
 */
private fun SubtitleView.shows(text: String) = privateField<List<Cue>?>("cues").orEmpty().any { text in it.text.toString() }

/**
 * The bitmap is as big as the view is now and is drawn in ARGB_8888, so pixels compare as full
 * colour values.
 */
private fun android.view.View.screenshot(): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
