/*
 * UI tests of TMDB data on the details screen and in Continue Watching, and of trailers. They run
 * through MainActivity against local add-on, YouTube and trailer servers, plus a TMDB server held
 * as a class rule. Tests switch TMDB options by writing TmdbSettingsDataStore keys, then watch the
 * screen text, the artwork saved to the library, or the media URL a trailer plays. playTrailer is
 * the shared path: it presses Trailer, waits for the shared trailer view, and polls the player it
 * finds until the expected media plays or has ended.
 */
package com.sysalin.tv.ui.screens.tmdb

import addonserver.AddonServer
import addonserver.StandInServer
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressPreferences
import com.sysalin.tv.data.trailer.YOUTUBE_BASE_URL_PROPERTY
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.LibraryRepository
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.MetaDetailsTestTags
import com.sysalin.tv.ui.screens.detail.SHARED_TRAILER_TAG
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.home.startHome
import com.sysalin.tv.ui.screens.player.awaitPlayback
import com.sysalin.tv.ui.screens.player.findPlayerView
import com.sysalin.tv.ui.screens.player.pressBack
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import trailerserver.TrailerServer
import youtubeserver.YouTubeServer

/**
 * TMDB on the details and in Continue Watching, TMDB's trailers and an add-on's YouTube trailer,
 * from the start against the add-on, TMDB, trailer extractor and YouTube stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class TmdbDetailsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var addons: AddonServer.Running
    private lateinit var youtube: StandInServer
    private lateinit var trailers: HttpServer

    @Before fun startServers() {
        primeNativeGraphics()
        addons = AddonServer.start()
        youtube = YouTubeServer.start()
        trailers = TrailerServer.start()
        // YouTube's URL goes through its named property. The trailer extractor's goes through the
        // plain trailer.baseUrl key, built from the port the HttpServer bound.
        System.setProperty(YOUTUBE_BASE_URL_PROPERTY, youtube.baseUrl)
        System.setProperty("trailer.baseUrl", "http://127.0.0.1:${trailers.address.port}/")
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        addons.stop()
        youtube.stop()
        // stop(0) shuts the HttpServer down without a grace period for open exchanges.
        trailers.stop(0)
        System.clearProperty(YOUTUBE_BASE_URL_PROPERTY)
        System.clearProperty("trailer.baseUrl")
    }

    companion object {
        /**
         * A class rule, so the TMDB server is set up once for all tests, unlike the per-test
         * servers.
         */
        @get:ClassRule
        @JvmStatic
        val tmdb = TmdbStandIn()
    }

    /**
     * Looked up from the app graph on each use.
     */
    private val store get() = graph<TmdbSettingsDataStore>("tmdbSettingsDataStore")

    /** Presses the details' Trailer and waits until the trailer plays the media whose URL ends with [suffix]. */
    private fun playTrailer(suffix: String) {
        val activity = compose.activity
        compose.waitForText(activity.text(R.string.detail_btn_trailer))
        compose.onNode(clickableText(activity.text(R.string.detail_btn_trailer))).performClick()
        compose.waitForTag(SHARED_TRAILER_TAG)
        // Under Robolectric the short tone can end between two checks: played through counts too.
        compose.awaitPlayback {
            // The player comes from the first player view found in the window on each poll, and
            // the check fails while none is there.
            val trailer = findPlayerView(activity.window.decorView)?.player
            trailer != null && trailer.playerError == null && (trailer.isPlaying || trailer.playbackState == Player.STATE_ENDED) &&
                trailer.currentMediaItem?.localConfiguration?.uri.toString().endsWith(suffix)
        }
    }

    @Test
    fun theDetailsShowTmdbsTextWhileTmdbIsOn() {
        enableTmdb()
        compose.openDetails(compose.activity, "movie", "tt9000002", "Copper Lanterns")
        compose.waitForText("Two rival lamp makers share one winter market.")
        compose.waitForText("2021  ·  122 min  ·  Comedy, Romance  ·  IMDb 6.9")
        // With TMDB off, the add-on's own overview and facts come back: 98 min instead of 122, and
        // different genres and rating.
        runBlocking { store.set(store.enabledKey, false) }
        compose.waitForText("Two rival lamp makers share one shop for a winter.")
        compose.waitForText("2021  ·  98 min  ·  Comedy, Drama  ·  IMDb 6.8")
    }

    @Test
    fun theDetailsTakeTmdbsPosterAndLogoInTmdbsLanguage() {
        val activity = compose.activity
        val library = graph<LibraryRepository>("libraryRepositoryImpl")
        // The artwork the details show, as their library button saves it: poster, backdrop and logo files.
        fun savedArtwork(): List<String?> {
            // Adding the title to the library saves its artwork. The entry is read and then
            // removed again, so the next call starts from an empty library.
            compose.onNode(clickableText(activity.text(R.string.detail_btn_add_to_library))).performClick()
            compose.waitForText(activity.text(R.string.detail_btn_remove_from_library))
            // first waits for a non-empty list, and single then requires exactly one entry.
            val entry = runBlocking { library.libraryItems.first { it.isNotEmpty() }.single() }
            compose.onNode(clickableText(activity.text(R.string.detail_btn_remove_from_library))).performClick()
            compose.waitForText(activity.text(R.string.detail_btn_add_to_library))
            // Only the part after /t/p/, the size folder and the file name, is compared.
            return listOf(entry.poster, entry.background, entry.logo).map { it?.substringAfter("/t/p/") }
        }
        enableTmdb()
        // German is set before the details open, so the title is Kupferlaternen and the poster and
        // logo come in their -de files while the backdrop stays the same.
        runBlocking { store.set(store.languageKey, "de") }
        compose.openDetails(activity, "movie", "tt9000002", "Kupferlaternen")
        compose.waitForText("2021  ·  122 min  ·  Comedy, Romance  ·  IMDb 6.9")
        assertEquals(listOf("w780/movie502-poster-de.png", "w1280/movie502-backdrop.png", "w500/movie502-logo-de.png"), savedArtwork())

        // In English again (TMDB switched off and on to take the details anew).
        runBlocking { store.set(store.languageKey, "en"); store.set(store.enabledKey, false) }
        compose.waitForText("Two rival lamp makers share one shop for a winter.")
        enableTmdb()
        compose.waitForText("Two rival lamp makers share one winter market.")
        assertEquals(listOf("w780/movie502-poster.png", "w1280/movie502-backdrop.png", "w500/movie502-logo.png"), savedArtwork())
    }

    @Test
    fun continueWatchingTakesTmdbsTitleUntilItsRowIsSwitchedOff() {
        val activity = compose.activity
        enableTmdb()
        runBlocking {
            store.set(store.languageKey, "de")
            // Progress of 20 of 98 minutes, stored with the name Copper Lanterns, puts the title
            // in Continue Watching.
            graph<WatchProgressPreferences>("watchProgressPreferences").saveProgress(
                listOf(WatchProgress("tt9000002", "movie", "tt9000002", 20 * 60_000L, 98 * 60_000L, System.currentTimeMillis(), "Copper Lanterns"))
            )
        }
        // Matches only nodes inside the Continue Watching row, so the title elsewhere on home does
        // not count.
        val inContinueWatching = hasAnyAncestor(hasTestTag(HomeTestTags.CONTINUE_WATCHING))
        compose.startHome(activity)
        compose.await { compose.onAllNodes(hasText("Kupferlaternen") and inContinueWatching, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.tmdb_title))
        // Turning this row off makes Continue Watching fall back to the stored name.
        compose.clickText(activity.text(R.string.tmdb_enrich_continue_watching_title))
        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        compose.await { compose.onAllNodes(hasText("Copper Lanterns") and inContinueWatching, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun tmdbsTrailerPlaysFromYouTubeWhileItsRowIsOn() {
        val activity = compose.activity
        enableTmdb()
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // The official trailer, in its best format the stand-in lets through (the 1080p one keeps its "n" parameter).
        playTrailer("/media/gh-trailer/2.mp4")

        // With TMDB trailers off, two Backs leave the trailer and then the details; the reopened
        // details play the trailer server's clip instead.
        runBlocking { store.set(store.useTrailersKey, false) }
        compose.pressBack(activity)
        compose.waitForNoTag(SHARED_TRAILER_TAG)
        compose.pressBack(activity)
        // The details must be gone before they are reopened, so the Play tag is waited on again
        // afterwards.
        compose.waitForNoTag(MetaDetailsTestTags.PLAY)
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.waitForTag(MetaDetailsTestTags.PLAY)
        playTrailer("/clip/glass-harbor.wav")
    }

    @Test
    fun anAddOnsYouTubeTrailerPlaysFromYouTube() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000002", "Copper Lanterns")
        // Without TMDB, the add-on's trailer for Copper Lanterns plays through the YouTube server.
        playTrailer("/media/copper-lanterns/0.webm")
    }
}
