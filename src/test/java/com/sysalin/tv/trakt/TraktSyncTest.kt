/*
 * Checks Trakt sync in a Robolectric-run MainActivity connected as "sam" to a local TraktServer,
 * whose history for "sam" drives the expected episodes. Watched episodes set the details' play
 * button and Continue Watching, and a history write without a usable id is refused. Episode
 * numbers are mapped to Trakt's, the Next Up and watch progress options are stored and applied,
 * and the Library button adds to a Trakt list. @Before starts both servers and installs the cinema
 * and streams add-ons; @After stops them. connectTrakt ends on the Trakt screen, so the option
 * rows are clicked there directly.
 */
package com.sysalin.tv.trakt

import addonserver.AddonServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.detail.MetaDetailsTestTags
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.rowShows
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.core.tracking.TrackingHistoryItem
import com.sysalin.tv.core.tracking.TrackingMediaReference
import com.sysalin.tv.data.repository.TraktTrackingHistoryWriter
import com.sysalin.tv.data.repository.broadcastHistoryAdd
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import traktserver.TraktServer

/**
 * Once Trakt is connected, what the account watched there is watched in the app, its next episode
 * is up in Continue Watching, and the details' Library button puts a title in its lists; a play
 * Trakt cannot place is refused with the reason, and an episode marked watched goes in Trakt's numbers.
 */
@RunWith(RobolectricTestRunner::class)
class TraktSyncTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        server = startTraktServer()
        addons = AddonServer.start()
        compose.activity.installCinemaAndStreams(addons)
    }

    @After fun stopServers() {
        server.stopAndUnset()
        addons.stop()
    }

    @Test
    fun episodesWatchedOnTraktAreWatchedOnTheDetails() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // sam watched S1E1 and S1E2 of The Borrowed Kitchen on Trakt: play goes on with S1E3.
        compose.openDetails(activity, "series", "tt9000102", "The Borrowed Kitchen")
        // Season 1, episode 3 as format arguments: the first episode after the two watched on
        // Trakt.
        compose.waitForText(activity.getString(R.string.detail_btn_play_episode, 1, 3))
    }

    @Test
    fun aPlayOfATitleTraktHasNoIdForIsRefusedWithTheReason() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // Writes history straight through the writer for the active profile, without the UI.
        val writer = graph<TraktTrackingHistoryWriter>("traktTrackingHistoryWriter")
        val profileId = graph<ProfileManager>("profileManager").activeProfileId.value
        // The id "kitsu:7" lacks the tt form of the other ids. The result must be a failure whose
        // message is the insufficient-ids text.
        val play = TrackingHistoryItem(TrackingMediaReference("kitsu:7", "series", 1, 1), System.currentTimeMillis())
        val result = runBlocking { writer.broadcastHistoryAdd(profileId, listOf(play)) }
        // A success has no exception, so it would give a null message and fail the assertion.
        assertEquals(activity.text(R.string.trakt_error_insufficient_ids_mark_watched), result.exceptionOrNull()?.message)
    }

    @Test
    fun anEpisodeTheAddOnNumbersOtherwiseIsMarkedWatchedOnTraktInTraktsNumbersWithAnExpiredToken() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        compose.openDetails(activity, "series", "tt9000103", "Static Frontier")
        // Opens season 3 as the add-on numbers its episodes.
        compose.onNode(clickableText(activity.getString(R.string.episodes_season, 3))).performClick()
        compose.waitForText("S3 · E1")
        // Tokens expire after the episode list shows, so the mark-watched request must renew them
        // first.
        server.expireTokens()
        // A long click on the S3 · E1 card opens its options, checked by their tag.
        compose.onNode(hasClickAction() and hasText("S3 · E1", substring = true)).performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForTag(MetaDetailsTestTags.EPISODE_OPTIONS)
        compose.onNode(clickableText(activity.getString(R.string.detail_btn_mark_watched))).performClick()
        // The add-on's S3E1 is the fifth episode: Trakt's S2E2 (the expired token renewed on the way).
        compose.await { server.read("sam") { sam -> sam.history.any { it.imdb == "tt9000103" } } }
        // Exactly one history entry for tt9000103, at season 2 episode 2, so the add-on's S3E1 was
        // sent in Trakt's numbers, not as 3/1.
        assertEquals(listOf(2 to 2), server.read("sam") { sam -> sam.history.filter { it.imdb == "tt9000103" }.map { it.season to it.episode } })
    }

    @Test
    fun theTraktOptionsAreRowsAndContinueWatchingOffersTheNextEpisode() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        // Under the connected account: hiding unaired episodes from Next Up is stored.
        compose.clickText(activity.text(R.string.trakt_unaired_next_up))
        // Chooses to hide unaired episodes in the Next Up option.
        compose.clickText(activity.text(R.string.trakt_hide_unaired))
        // The row then shows the hidden value, and the stored showUnairedNextUp reads false.
        compose.await { compose.rowShows(activity.text(R.string.trakt_unaired_next_up), activity.text(R.string.trakt_unaired_hidden)) }
        assertFalse(runBlocking { graph<TraktSettingsDataStore>("traktSettingsDataStore").showUnairedNextUp.first() })

        // sam finished S1E2 of The Borrowed Kitchen on Trakt: Continue Watching offers S1E3, aired in 2022.
        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        // Home's Continue Watching shows the next-up card for S1E3.
        compose.waitForText("S1E3 · ${activity.text(R.string.cw_next_up)}")
    }

    @Test
    fun traktChosenAsTheWatchProgressSourceInTheTraktOptionsPullsItsProgressIntoContinueWatching() {
        val activity = compose.activity
        // The progress source starts as LOCAL before connecting, so choosing Trakt below is a
        // change of source.
        runBlocking { graph<TraktSettingsDataStore>("traktSettingsDataStore").setWatchProgressSource(WatchProgressSource.LOCAL) }
        compose.connectTrakt(activity, server)
        // After the connect's pull, sam watches S1E3 of The Borrowed Kitchen on Trakt.
        server.read("sam") { sam -> sam.history += TraktServer.Play("tt9000102", 1, 3, System.currentTimeMillis(), 9_000) }
        // The row is matched by both its title and its subtitle.
        val option = hasClickAction() and hasText(activity.text(R.string.trakt_watch_progress_title)) and hasText(activity.text(R.string.trakt_watch_progress_subtitle))
        compose.onNode(option).performSemanticsAction(SemanticsActions.OnClick)
        // hasAnyAncestor(isDialog()) limits the match to the Trakt choice inside the dialog.
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.trakt_watch_progress_source_trakt)) and hasAnyAncestor(isDialog())).performClick()

        // Trakt's progress is pulled anew, as from the tracking row: Continue Watching offers S1E4.
        compose.onNode(hasContentDescription(activity.text(R.string.nav_home)), useUnmergedTree = true).performClick()
        // S1E4 follows the S1E3 play added after connecting, so the switch pulled Trakt's progress
        // again.
        compose.waitForText("S1E4 · ${activity.text(R.string.cw_next_up)}")
    }

    @Test
    fun withTraktAsTheLibrarySourceTheDetailsLibraryButtonPutsTheTitleInATraktList() {
        val activity = compose.activity
        compose.connectTrakt(activity, server)
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        compose.onNode(clickableText(activity.text(R.string.detail_btn_add_to_library))).performClick()
        // Picks the Watchlist list in the dialog, then saves.
        compose.clickText("Watchlist")
        compose.clickText(activity.text(R.string.action_save))
        // The server's watchlist for "sam" gains tt9000001; then a toast confirms it and the
        // button turns into remove.
        compose.await { server.read("sam") { sam -> sam.watchlist.any { it.imdb == "tt9000001" } } }
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.watchlist_added) }
        compose.waitForText(activity.text(R.string.detail_btn_remove_from_library))
    }
}
