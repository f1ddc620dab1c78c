package com.sysalin.tv.ui.screens.player

import addonserver.AddonServer
import android.view.KeyEvent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.Player
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.DEBRID_BASE_URL_PROPERTY
import com.sysalin.tv.core.di.MDBLIST_BASE_URL_PROPERTY
import com.sysalin.tv.core.streams.StreamBadgeRule
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.data.local.MDBListSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.StreamAutoPlayMode
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.WatchedItemsPreferences
import com.sysalin.tv.data.trailer.YOUTUBE_BASE_URL_PROPERTY
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.trakt.connectTrakt
import com.sysalin.tv.trakt.startTraktServer
import com.sysalin.tv.trakt.stopAndUnset
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.SHARED_TRAILER_TAG
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.tmdb.TmdbStandIn
import com.sysalin.tv.ui.screens.tmdb.enableTmdb
import debridserver.DebridServer
import kotlinx.coroutines.runBlocking
import mdblistserver.MDBListServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traktserver.TraktServer
import youtubeserver.YouTubeServer

/**
 * What the player picks beyond the stream chosen: a debrid pick of its sources panel, the link a
 * title played from last, the binge group it played last, the tracks picked for a title (the
 * add-on's subtitle from its cached file), Trakt's numbers of an episode, and post-play's
 * suggestions (watched titles left out, MDBList's ratings shown, the add-on's trailer played,
 * Trakt's related titles with TMDB's details); against the add-on, debrid, Trakt, MDBList, TMDB and
 * YouTube stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPicksTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addons: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        addons = AddonServer.start()
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServer() = addons.stop()

    companion object {
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()
    }

    private val playingUri get() = findPlayerView(compose.activity.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * Opens [panel] from the controls: OK pauses [player] and shows them, Up shows them again when
     * they went (a press sent before the screen has the focus is lost).
     */
    private fun openPanel(player: Player, panel: PlayerPanel) {
        val button = hasTestTag(PlayerTestTags.panelButton(panel))
        compose.awaitPlayback {
            compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() || run {
                compose.pressKey(compose.activity, if (player.playWhenReady) KeyEvent.KEYCODE_DPAD_CENTER else KeyEvent.KEYCODE_DPAD_UP)
                false
            }
        }
        compose.onNode(button).performClick()
    }

    /** Back out of the player to the streams, then to the details. */
    private fun leaveToDetails(streamName: String): SemanticsNodeInteraction {
        val playerScreen = hasTestTag(PlayerTestTags.SCREEN)
        compose.await {
            if (compose.onAllNodes(playerScreen).fetchSemanticsNodes().isNotEmpty()) compose.pressBack(compose.activity)
            compose.onAllNodes(playerScreen).fetchSemanticsNodes().isEmpty()
        }
        compose.waitForText(streamName)
        compose.pressBack(compose.activity)
        // The details' play button: Resume once the title's progress, saved as the player closed, is read.
        val activity = compose.activity
        val play = hasClickAction() and (hasText(activity.getString(R.string.detail_btn_play)) or hasText(activity.getString(R.string.detail_btn_resume)))
        compose.await { compose.onAllNodes(play).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(play).onFirst()
    }

    /** [play] pressed on the details: the player opens and plays The Glass Harbor's 720p stream. */
    private fun playsThe720pAgain(play: SemanticsNodeInteraction) {
        play.performClick()
        compose.waitForTag(PlayerTestTags.SCREEN)
        compose.awaitPlayback { playingUri.endsWith("/media/tt9000001-720p.mp4") }
    }

    /** [body] with the Trakt stand-in started and the profile connected to it; the stand-in stops after. */
    private fun withTrakt(body: (MainActivity, TraktServer.Running) -> Unit) {
        val trakt = startTraktServer()
        try {
            val activity = compose.activity
            compose.connectTrakt(activity, trakt)
            body(activity, trakt)
        } finally {
            trakt.stopAndUnset()
        }
    }

    @Test
    fun aCachedTorrentPickedInTheSourcesPanelPlaysThroughTheDebridAccountAndTheCardsCarryTheRuleBadges() {
        val debrid = DebridServer.start()
        System.setProperty(DEBRID_BASE_URL_PROPERTY, debrid.baseUrl)
        try {
            runBlocking {
                graph<DebridSettingsDataStore>("debridSettingsDataStore").setApiKey("torbox", "tb-demo-key")
                graph<StreamBadgeSettingsDataStore>("streamBadgeSettingsDataStore").setRules(listOf(StreamBadgeRule("full-hd", "1080p", "Full HD")))
            }
            val activity = compose.activity
            openPanel(compose.playStream(activity, "movie", "tt9000005", "The Paper Fox", "Sample 1080p"), PlayerPanel.SOURCES)
            val inPanel = hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SOURCES)))
            // TorBox holds the 1080p torrent (its card says so); both 1080p cards have the rule's badge.
            compose.await { compose.onAllNodes(hasText("TorBox") and inPanel, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            compose.await { compose.onAllNodes(hasText("Full HD") and inPanel, useUnmergedTree = true).fetchSemanticsNodes().size >= 2 }
            compose.onNode(clickableText("Sample Torrent 1080p") and inPanel).performClick()
            compose.awaitPlayback { playingUri.startsWith("${debrid.baseUrl}/dl/torbox/3f8a6c1e9b2d4f7a0c5e8b1d3f6a9c2e4b7d0f1a/0/") }
        } finally {
            System.clearProperty(DEBRID_BASE_URL_PROPERTY)
            debrid.stop()
        }
    }

    @Test
    fun withReuseOnTheLinkATitlePlayedFromLastPlaysAgainWithoutAPick() {
        runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").setStreamReuseLastLinkEnabled(true) }
        val activity = compose.activity
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 720p")
        playsThe720pAgain(leaveToDetails("Sample 720p"))
    }

    @Test
    fun withAutoPlayOnTheStreamOfTheBingeGroupPlayedLastIsPickedAgain() {
        val activity = compose.activity
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 720p")
        val play = leaveToDetails("Sample 720p")
        runBlocking { graph<PlayerSettingsDataStore>("playerSettingsDataStore").setStreamAutoPlayMode(StreamAutoPlayMode.FIRST_STREAM) }
        // The first stream is the 1080p one; auto-play keeps to the 720p one's binge group.
        playsThe720pAgain(play)
    }

    @Test
    fun theSubtitlePickedForATitleIsPickedAgainTheNextTimeItPlays() {
        val activity = compose.activity
        activity.addonRepository.installNow(addons.manifestUrl("subs"))
        val first = compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        // The preferred English one is picked first (the media is prepared again with it).
        compose.awaitPlayback { first.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT) }
        openPanel(first, PlayerPanel.SUBTITLES)
        val spanish = hasText("spa — ", substring = true) and hasAnyAncestor(hasTestTag(PlayerTestTags.panel(PlayerPanel.SUBTITLES)))
        compose.await { compose.onAllNodes(spanish).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(spanish).performClick()
        val play = leaveToDetails("Sample 1080p")

        // Spanish again, though the settings prefer English; side-loaded from the file kept of it.
        play.performClick()
        compose.waitForText("Sample 1080p")
        compose.onNode(hasText("Sample 1080p")).performClick()
        val player = compose.awaitPlayer(activity)
        compose.awaitPlayback {
            player.currentTracks.groups.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected && languageMatches(it.getTrackFormat(0).language, "spa") }
        }
        assertEquals("file", player.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.single().uri.scheme)
    }

    @Test
    fun anEpisodeTheAddOnNumbersOtherwiseIsScrobbledInTraktsNumbers() = withTrakt { activity, trakt ->
        compose.openDetails(activity, "series", "tt9000103", "Static Frontier")
        compose.onNode(clickableText(activity.getString(R.string.episodes_season, 3))).performClick()
        compose.waitForText("S3 · E1")
        compose.onNode(hasClickAction() and hasText("S3 · E1", substring = true)).performClick()
        compose.waitForText("Sample 720p")
        compose.onNode(clickableText("Sample 720p")).performClick()
        // The add-on's S3E1 is the fifth episode: Trakt's S2E2.
        compose.awaitPlayback {
            trakt.read("sam") { sam -> sam.scrobbles.any { it.imdb == "tt9000103" && it.season == 2 && it.episode == 2 && it.action == "start" } }
        }
    }

    @Test
    fun postPlayLeavesAWatchedTitleOutAndShowsMdbListsRatingsAndTheAddOnsTrailer() {
        val mdbList = MDBListServer.start()
        val youtube = YouTubeServer.start()
        System.setProperty(MDBLIST_BASE_URL_PROPERTY, mdbList.baseUrl)
        System.setProperty(YOUTUBE_BASE_URL_PROPERTY, youtube.baseUrl)
        try {
            runBlocking {
                graph<MDBListSettingsDataStore>("mDBListSettingsDataStore").update { it.copy(enabled = true, apiKey = "mdb-demo-key") }
                graph<WatchedItemsPreferences>("watchedItemsPreferences").markAsWatched(listOf(WatchedItem("tt8100001", "movie")))
            }
            val activity = compose.activity
            activity.addonRepository.installNow(addons.manifestUrl("bingecat"))
            compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
            compose.waitForTag(PlayerTestTags.POST_PLAY)
            compose.waitForText("The Glass Harbor Logbooks")
            compose.await { compose.onAllNodes(hasText("Rotten Tomatoes 93.0", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            assertTrue(compose.onAllNodes(hasText("After The Glass Harbor")).fetchSemanticsNodes().isEmpty())
            compose.waitForTag(SHARED_TRAILER_TAG)
            compose.onNodeWithTag(PlayerTestTags.POST_PLAY).assertExists()
        } finally {
            System.clearProperty(MDBLIST_BASE_URL_PROPERTY)
            System.clearProperty(YOUTUBE_BASE_URL_PROPERTY)
            mdbList.stop()
            youtube.stop()
        }
    }

    @Test
    fun postPlaySuggestsTraktsRelatedTitlesWithTmdbsDetails() = withTrakt { activity, _ ->
        enableTmdb()
        compose.playStream(activity, "movie", "tt9000001", "The Glass Harbor", "Sample 1080p")
        compose.waitForTag(PlayerTestTags.POST_PLAY)
        // Trakt relates Salt and Signal to the title; its description is TMDB's (the add-on has another).
        compose.waitForText("Salt and Signal")
        compose.waitForText("A radio operator hears a call from the sea floor.")
    }
}
