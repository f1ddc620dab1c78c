package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.repository.WatchProgressRepositoryImpl
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.leaveTouchMode
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.tmdb.TmdbStandIn
import com.sysalin.tv.ui.screens.tmdb.enableTmdb
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.openDetails
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Near the end of an episode (a short one: all of it) the player offers the next one and plays it in
 * place; in its episodes panel, Left and Right on the add-on chips step through the filters, and
 * with TMDB on the episodes have TMDB's titles (against the TMDB stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerNextEpisodeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addonServer: AddonServer.Running
    private val tone = TestToneAddon(
        wav = AddonServer.toneWav(seconds = 4),
        episodeStreams = mapOf("tt9000101:1:1" to "Tone S1E1", "tt9000101:1:2" to "Tone S1E2")
    )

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

    companion object {
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()
    }

    /** Plays S1E1 of "Lighthouse Keepers" from its details (the tone add-on's stream). */
    private fun playTheFirstEpisode(activity: MainActivity) {
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).performClick()
        compose.waitForText("Tone S1E1")
        compose.onNode(hasText("Tone S1E1")).performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        compose.awaitPlayer(activity)
    }

    /** Opens the episodes panel from the controls (OK pauses and shows them). */
    private fun openEpisodesPanel(activity: MainActivity) {
        val episodesButton = hasTestTag(PlayerTestTags.panelButton(PlayerPanel.EPISODES))
        compose.await {
            compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            compose.onAllNodes(episodesButton).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(episodesButton).performClick()
    }

    /** Plays S1E1, then S1E2 as the player offers it. */
    private fun playTheFirstEpisodeThenTheNext(activity: MainActivity) {
        playTheFirstEpisode(activity)
        compose.waitForTag(PlayerTestTags.NEXT_EPISODE)
        compose.onNodeWithTag(PlayerTestTags.NEXT_EPISODE).performClick()

        compose.await {
            val player = findPlayerView(activity.window.decorView)?.player
            player?.currentMediaItem?.localConfiguration?.uri.toString().endsWith("tt9000101:1:2.wav")
        }
    }

    @Test
    fun theNextEpisodeIsOfferedAtTheEndAndPlaysInThePlayer() {
        val activity = compose.activity
        playTheFirstEpisodeThenTheNext(activity)
        // The episode left behind keeps its place.
        val repository = graph<WatchProgressRepositoryImpl>("watchProgressRepositoryImpl")
        val first = runBlocking { repository.getEpisodeProgress("tt9000101", 1, 1).first() }
        assertTrue("episode 1: $first", first != null && first.videoId == "tt9000101:1:1" && first.duration in 3_500L..4_500L)
    }

    @Test
    fun backFromThePlayerTheDetailsFocusTheEpisodeThatPlayedLast() {
        val activity = compose.activity
        playTheFirstEpisodeThenTheNext(activity)

        // Back leaves the player (a first press puts the controls away when they show), then the streams.
        compose.leaveTouchMode(activity)
        val playerScreen = hasTestTag(PlayerTestTags.SCREEN)
        compose.await {
            if (compose.onAllNodes(playerScreen).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(activity)
            compose.onAllNodes(playerScreen).fetchSemanticsNodes().isEmpty()
        }
        compose.waitForText("Tone S1E1")
        compose.pressBack(activity)
        // S1E2 has the focus, not S1E1 that was picked on the details.
        val secondEpisode = hasClickAction() and hasText("S1 · E2", substring = true)
        compose.await { compose.onAllNodes(secondEpisode and isFocused()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theEpisodePanelsChipsStepThroughTheAddOnsWithLeftAndRight() {
        val activity = compose.activity
        activity.addonRepository.installNow(addonServer.manifestUrl("streams"))
        playTheFirstEpisode(activity)
        openEpisodesPanel(activity)
        val inPanel = hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.EPISODES)))
        fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher and inPanel).fetchSemanticsNodes().isNotEmpty()
        compose.await { shown(hasText("S1 E2", substring = true)) }
        compose.onNode(hasText("S1 E2", substring = true) and inPanel).performClick()
        val tone = hasText("Tone S1E2")
        val sample = hasText("Sample 1080p")
        compose.await { shown(tone) && shown(sample) }

        // Right on the "all" chip filters to the first add-on's stream; Left goes back to all of them.
        compose.leaveTouchMode(activity)
        compose.onNode(hasText(activity.getString(R.string.player_sources_all)) and inPanel)
            .performSemanticsAction(SemanticsActions.RequestFocus)
            .assertIsFocused()
        compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        compose.await { shown(tone) != shown(sample) }
        compose.pressKey(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        compose.await { shown(tone) && shown(sample) }
    }

    @Test
    fun withTmdbOnTheEpisodesPanelShowsTmdbsEpisodeTitles() {
        enableTmdb()
        val activity = compose.activity
        playTheFirstEpisode(activity)
        openEpisodesPanel(activity)
        val inPanel = hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.EPISODES)))
        compose.await { compose.onAllNodes(hasText("S1 E2 · The Light 2") and inPanel).fetchSemanticsNodes().isNotEmpty() }
    }
}
