/*
 * Tests the screensaver against simulated time. It first picks a one-minute idle time in
 * Appearance settings, then advances the main looper's clock with idle and checks for the node
 * tagged SCREENSAVER_TEST_TAG. Key events go straight to the activity's dispatchKeyEvent. A
 * trailer player taken from the activity's pool stands for ongoing playback.
 */
package com.sysalin.tv

import addonserver.AddonServer
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.media3.exoplayer.ExoPlayer
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import com.sysalin.tv.ui.screens.settings.rowShows
import java.time.Duration
import java.util.concurrent.TimeUnit
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okio.Buffer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screensaver from the start: its idle time chosen in Appearance, key presses and the wake. */
@RunWith(RobolectricTestRunner::class)
class ScreensaverTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    /**
     * Moves Robolectric's main looper clock forward by the given seconds and runs the delayed
     * tasks that fall due, then lets Compose settle so the screen reflects them.
     */
    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    /**
     * Reads the tree once without waiting, so it reports the state at this moment; waitForTag is
     * used where the screensaver must appear.
     */
    private fun shown() = compose.onAllNodes(hasTestTag(SCREENSAVER_TEST_TAG)).fetchSemanticsNodes().isNotEmpty()

    private fun press(action: Int) = compose.activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_DOWN))

    /** Chooses an idle time of one minute in Appearance. */
    private fun chooseOneMinute() {
        val activity = compose.activity
        val timeout = activity.text(R.string.appearance_screensaver_timeout)
        val oneMinute = activity.text(R.string.appearance_screensaver_timeout_option, 1)
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.appearance_title))
        compose.clickText(timeout)
        compose.clickText(oneMinute)
        // Waits until the row shows the chosen value, so the setting has taken before any idle
        // time is counted.
        compose.await { compose.rowShows(timeout, oneMinute) }
    }

    @Test
    fun theScreensaverShowsAfterTheIdleTimeAndAKeyEndsIt() {
        chooseOneMinute()

        // A key press within the minute starts the idle time again.
        idle(50)
        press(KeyEvent.ACTION_DOWN)
        press(KeyEvent.ACTION_UP)
        idle(50)
        // The two 50-second waits add up to 100 seconds, past the minute. The screensaver staying
        // hidden shows that the key press at 50 seconds restarted the count.
        assertTrue(!shown())
        // Another 15 seconds makes 65 since the key press, past the one-minute idle time.
        idle(15)
        compose.waitForTag(SCREENSAVER_TEST_TAG)

        // A single down event is enough to end the screensaver.
        press(KeyEvent.ACTION_DOWN)
        compose.waitForNoTag(SCREENSAVER_TEST_TAG)
    }

    @Test
    fun aPlayingTrailerKeepsTheScreensaverAway() {
        chooseOneMinute()
        // A long tone that arrives slowly: the trailer plays or loads to play all the test long.
        val media = MockWebServer().apply {
            enqueue(MockResponse.Builder().body(Buffer().write(AddonServer.toneWav(600))).throttleBody(64, 1, TimeUnit.SECONDS).build())
            start()
        }
        val pool = compose.activity.trailerPlayerPool
        lateinit var player: ExoPlayer
        // The player is acquired on the UI thread and kept so the same instance can be released
        // later.
        compose.runOnUiThread { player = pool.acquire(TrailerPlaybackSource(media.url("/trailer.wav").toString())) }
        // 90 seconds is well past the minute, so a hidden screensaver here shows that the acquired
        // player holds it off.
        idle(90)
        assertTrue(!shown())

        compose.runOnUiThread { pool.release(player) }
        // After the release, 65 seconds (more than the minute) must bring the screensaver back, so
        // it is the player that was keeping it away.
        idle(65)
        compose.waitForTag(SCREENSAVER_TEST_TAG)
        media.close()
    }
}
