/*
 * Drives the real activity under Robolectric against a local add-on server, with its meta and
 * stream add-ons installed before each test. Each test opens a title through a deep link and
 * checks what the details screen shows and does. Tests that need saved progress or a setting fetch
 * the repository or data store by name through graph before the screen opens. The two tests that
 * save progress remove it in a finally block, so a failed wait still cleans up. Every check goes
 * through resource strings or test tags and waits for them, since titles load from the server
 * asynchronously.
 */
package com.sysalin.tv.ui.screens.detail

import addonserver.AddonServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A title's details from the add-on stand-in: a movie, a series' seasons, the library and watched marks. */
@RunWith(RobolectricTestRunner::class)
class MetaDetailsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
        // The install runs after the server is up, so the manifest URLs point at this test's
        // server. The add-ons are in place before any test opens a title.
        compose.activity.installCinemaAndStreams(server)
    }

    /**
     * Stops the server after each test, so the next test starts its own.
     */
    @After fun stopServer() = server.stop()

    @Test
    fun movieDetailsShowTheTitleAndItsFacts() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // The overview, year and genre come from the server's meta for tt9000001. Year and genre
        // share one text node, so both are matched as substrings of the same node.
        compose.onNodeWithText("A harbor pilot finds a ship that isn't on any register.").assertIsDisplayed()
        compose.onNode(hasText("2019", substring = true) and hasText("Mystery", substring = true)).assertIsDisplayed()
        // The play button is checked two ways: by its tag in the unmerged tree and as a clickable
        // node with the play label. Both the tag and the label must stay on it.
        compose.onNodeWithTag(MetaDetailsTestTags.PLAY, useUnmergedTree = true)
            .assertIsDisplayed()
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play))).assertIsDisplayed()
    }

    @Test
    fun seriesDetailsShowTheSeasonsAndTheSelectedSeasonsEpisodes() {
        val activity = compose.activity
        compose.openDetails(activity, "series", "tt9000101", "Lighthouse Keepers")
        // Episode labels read S{season} · E{episode}, and the first season's episodes show on
        // opening.
        compose.waitForText("S1 · E3")
        // Its release date as the add-on gives it ("2020-09-18T00:00:00.000Z"), in the locale's order.
        compose.waitForText("September 18, 2020")
        // Before anything is watched, a season 2 tab exists and the play button names season 1,
        // episode 1.
        compose.onNode(clickableText(activity.getString(R.string.episodes_season, 2))).assertIsDisplayed()
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).assertIsDisplayed()

        // Selecting season 2 swaps the list: S2 · E2 appears, season 1's episodes go, and no node
        // holds both S2 and E3 in any label form.
        compose.onNode(clickableText(activity.getString(R.string.episodes_season, 2))).performClick()
        compose.waitForText("S2 · E2")
        compose.onAllNodes(hasText("S1 · E1")).assertCountEquals(0)
        compose.onAllNodes(hasText("S2", substring = true) and hasText("E3", substring = true)).assertCountEquals(0)
    }

    @Test
    fun addToLibraryFromDetailsAndRemoveAgain() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000003", "Orbit of Small Things")
        // The button switches between the add and remove labels, so waiting for the other label
        // confirms the library change took effect.
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_add_to_library))).performClick()
        compose.waitForText(activity.getString(R.string.detail_btn_remove_from_library))

        compose.onNode(clickableText(activity.getString(R.string.detail_btn_remove_from_library))).performClick()
        compose.waitForText(activity.getString(R.string.detail_btn_add_to_library))
    }

    @Test
    fun aMovieLeftPartWayResumes() {
        val activity = compose.activity
        // The progress is saved before the details open, so the screen loads with it already
        // present.
        val progress = graph<WatchProgressRepository>("watchProgressRepositoryImpl")
        // Position 60 000 of 600 000 ms is a tenth of the way through, which the screen must offer
        // to resume.
        runBlocking { progress.saveProgress(WatchProgress("tt9000003", "movie", "tt9000003", 60_000L, 600_000L, System.currentTimeMillis(), "Orbit of Small Things")) }
        try {
            compose.openDetails(activity, "movie", "tt9000003", "Orbit of Small Things")
            compose.waitForText(activity.getString(R.string.detail_btn_resume))
        } finally {
            // Runs even if the wait fails, so this saved progress is not left behind.
            runBlocking { progress.removeProgress("tt9000003", null, null) }
        }
    }

    @Test
    fun anOtherTitlesProgressShowsOnItsEpisodeInTheLaterSeason() {
        val activity = compose.activity
        val progress = graph<WatchProgressRepository>("watchProgressRepositoryImpl")
        // Watched to the end, kept under the video's id only (no season or episode of its own).
        runBlocking { progress.saveProgress(WatchProgress("tt9000201", "other", "tt9000201:2:1", 600_000L, 600_000L, System.currentTimeMillis(), "Harbor Radio Hour")) }
        try {
            // After switching to season 2, the episode's options offer Mark unwatched. This shows
            // the saved progress was matched to S2 · E1 by its video id.
            compose.openDetails(activity, "other", "tt9000201", "Harbor Radio Hour")
            compose.onNode(clickableText(activity.getString(R.string.episodes_season, 2))).performClick()
            compose.waitForText("S2 · E1")
            // Options open on a long click. The substring match is needed because the episode
            // row's text holds more than its label.
            compose.onNode(hasClickAction() and hasText("S2 · E1", substring = true))
                .performSemanticsAction(SemanticsActions.OnLongClick)
            compose.waitForTag(MetaDetailsTestTags.EPISODE_OPTIONS)
            compose.waitForText(activity.getString(R.string.detail_episode_mark_unwatched))
        } finally {
            runBlocking { progress.removeProgress("tt9000201", null, null) }
        }
    }

    @Test
    fun markAMovieWatchedFromDetails() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000002", "Copper Lanterns")
        // Marking a movie watched changes the button's label to Watched.
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_mark_watched))).performClick()
        compose.waitForText(activity.getString(R.string.detail_btn_watched))
    }

    @Test
    fun markAnEpisodeWatchedFromItsOptionsMovesPlayToTheNextOne() {
        val activity = compose.activity
        // Nothing is watched yet, so play points at season 1, episode 1. Marking that episode
        // watched from its options must move the play button to episode 2.
        compose.openDetails(activity, "series", "tt9000102", "The Borrowed Kitchen")
        compose.waitForText("S1 · E1")
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_play_episode, 1, 1))).assertIsDisplayed()

        compose.onNode(hasClickAction() and hasText("S1 · E1", substring = true))
            .performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForTag(MetaDetailsTestTags.EPISODE_OPTIONS)
        // The options panel uses the same mark-watched string as the movie button.
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_mark_watched))).performClick()

        compose.waitForText(activity.getString(R.string.detail_btn_play_episode, 1, 2))
    }

    @Test
    fun withAutoPlayOnTheHeroShowsTheSourceItWouldPlay() {
        runBlocking {
            // Set before the details open, so the hero already resolves the stream it would play
            // once the title loads.
            graph<PlayerSettingsDataStore>("playerSettingsDataStore").setStreamAutoPlayMode(StreamAutoPlayMode.FIRST_STREAM)
        }
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // The first stream: "Sample 1080p", 2 254 857 830 bytes.
        compose.waitForText("1080p  ·  2150.4 MB")
        // 2 254 857 830 / 1 048 576 ≈ 2150.4, so sizes are shown in binary megabytes with one
        // decimal. The ancestor check ties the text to the hero's source slot rather than any
        // stream list.
        compose.onNode(hasText("1080p  ·  2150.4 MB") and hasAnyAncestor(hasTestTag(MetaDetailsTestTags.HERO_SOURCE)), useUnmergedTree = true)
            .assertExists()
    }

    @Test
    fun theLayoutsDetailsRowsHideTheRatingsAndOpenTheOptionsAsADialog() {
        val activity = compose.activity
        // Two layout settings are changed through the settings screens: IMDb ratings on details
        // set to Hidden, and the episode options style set to Dialog.
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_layout_title))
        compose.clickText(activity.text(R.string.layout_detail_imdb_ratings))
        compose.clickText("Hidden")
        compose.clickText(activity.text(R.string.layout_episode_options_style))
        compose.clickText("Dialog")
        // Waits until the data store itself holds DIALOG, so the details opened next read the new
        // style instead of racing the write.
        compose.await {
            runBlocking { activity.layoutPreferenceDataStore.episodeOptionsOverlayStyle.first() } == EpisodeOptionsOverlayStyle.DIALOG
        }
        // Leaves settings through Home's nav item before the deep link opens the details.
        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()

        compose.openDetails(activity, "series", "tt9000102", "The Borrowed Kitchen")
        compose.waitForText("S1 · E1")
        // With ratings hidden, no text containing IMDb remains on the screen.
        compose.onAllNodes(hasText("IMDb", substring = true)).assertCountEquals(0)
        compose.onNode(hasClickAction() and hasText("S1 · E1", substring = true))
            .performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForTag(MetaDetailsTestTags.EPISODE_OPTIONS)
        // A dialog in the middle, not the panel at the screen's end.
        val rootWidth = compose.onRoot().fetchSemanticsNode().size.width
        // The panel style reaches the screen's right edge. A right bound more than 100 px inside
        // the root width therefore tells the dialog apart.
        assertTrue(compose.onNodeWithTag(MetaDetailsTestTags.EPISODE_OPTIONS).fetchSemanticsNode().boundsInRoot.right < rootWidth - 100)
    }
}
