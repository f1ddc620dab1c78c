package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.view.KeyEvent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.media3.ui.AspectRatioFrameLayout
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The aspect mode chosen in the player stays for this device's next playback. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PlayerAspectModeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addonServer: AddonServer.Running
    private val tone = TestToneAddon(movieId = "tt9000001", streamName = "Tone 30s", wav = toneWav(seconds = 30))

    @Before fun startServers() {
        primeNativeGraphics()
        addonServer = AddonServer.start()
        tone.start()
        compose.activity.addonRepository.installNow(addonServer.manifestUrl("cinema"))
        compose.activity.addonRepository.installNow(tone.manifestUrl)
    }

    @After fun stopServers() {
        addonServer.stop()
        tone.close()
    }

    @Test
    fun theChosenAspectModeIsKeptForTheNextPlayback() {
        val activity = compose.activity
        val player = compose.playToneMovie(activity)

        // OK shows the controls once the player has the focus.
        compose.await {
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            compose.onAllNodes(hasTestTag(PlayerTestTags.ASPECT)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag(PlayerTestTags.ASPECT).performClick()
        compose.await { findPlayerView(activity.window.decorView)?.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM }

        compose.pressBack(activity)
        compose.pressBack(activity)
        compose.waitForText("Tone 30s")
        compose.onNode(hasText("Tone 30s")).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        compose.awaitPlayer(activity)
        compose.await { findPlayerView(activity.window.decorView)?.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM }
    }
}
