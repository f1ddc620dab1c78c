/*
 * Checks, in a Robolectric-run MainActivity, that a movie's details page shows Trakt comments and
 * related titles. A spoiler comment stays hidden until it is revealed in the opened comment, and a
 * related title gains a watched mark when it is marked completed later. @Before starts a local
 * TraktServer pointed to by the app, starts an AddonServer and installs its cinema and streams
 * add-ons, then stores Trakt client credentials. @After stops both servers. Both tests open "The
 * Glass Harbor" (tt9000001) and reach the page's sections through scrollTo, which scrolls the
 * details list to an item key before waiting for text.
 */
package com.sysalin.tv.trakt

import addonserver.AddonServer
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToKey
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.detail.MetaDetailsTestTags
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.detail.clickableText
import com.sysalin.tv.ui.screens.detail.installCinemaAndStreams
import com.sysalin.tv.ui.screens.detail.openDetails
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traktserver.TraktServer

/** A title's details show Trakt's comments on it (a spoiler hidden until revealed in the opened comment) and its related titles. */
@RunWith(RobolectricTestRunner::class)
class TraktDetailsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running
    private lateinit var addons: AddonServer.Running

    @Before fun startServers() {
        server = startTraktServer()
        addons = AddonServer.start()
        compose.activity.installCinemaAndStreams(addons)
        // No account is connected in these tests; only the client credentials are stored.
        storeTraktCredentials()
    }

    @After fun stopServers() {
        server.stopAndUnset()
        addons.stop()
    }

    /** Scrolls the details' list to its item [key], then waits for [text] in it. */
    private fun scrollTo(key: String, text: String) {
        // The keyed item may not exist until the details have loaded, so a failed scroll is
        // retried through runCatching for up to 45 seconds.
        compose.waitUntil(45_000) {
            runCatching { compose.onNodeWithTag(MetaDetailsTestTags.LIST).performScrollToKey(key) }.isSuccess
        }
        compose.waitForText(text)
    }

    @Test
    fun detailsShowTheCommentsAndTheRelatedTitles() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        // "related" is the list key of the related titles section, and "Salt and Signal" is one of
        // its titles.
        scrollTo("related", "Salt and Signal")
        // A comment without a spoiler shows its text in full on its card.
        scrollTo("comments", "The fog scenes alone are worth it.")
        val hidden = activity.text(R.string.detail_comments_spoiler_hidden)
        compose.waitForText(hidden)
        // The spoiler's text must be absent, even from the unmerged tree, while the hidden label
        // is shown.
        assertTrue(compose.onAllNodes(hasText("The pilot was the ship all along."), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        // The card opens the comment; its spoiler shows once revealed there.
        compose.onNode(clickableText(hidden)).performClick()
        // The back hint shows that the single-comment view has opened.
        compose.waitForText(activity.text(R.string.detail_comments_back_hint))
        compose.onNode(clickableText(activity.text(R.string.detail_comments_reveal_spoiler))).performClick()
        // The spoiler text appears only after the reveal action in that view.
        compose.waitForText("The pilot was the ship all along.")
    }

    @Test
    fun aRelatedTitleWatchedMeanwhileGetsItsMark() {
        val activity = compose.activity
        compose.openDetails(activity, "movie", "tt9000001", "The Glass Harbor")
        scrollTo("related", "Salt and Signal")
        // The watched mark is found by its content description, which is the Library's "watched"
        // filter label.
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        // No related title carries the mark before the write below.
        assertTrue(compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        runBlocking {
            // Marks the related title tt9000006 ("Salt and Signal") completed through the
            // repository while the details page stays open.
            graph<WatchProgressRepository>("watchProgressRepositoryImpl").markAsCompletedBatch(
                listOf(WatchProgress("tt9000006", "movie", "tt9000006", 1L, 1L, System.currentTimeMillis(), "Salt and Signal"))
            )
        }
        // The mark must appear on exactly one node without reopening the page, so the open list
        // reacts to the repository's change.
        compose.waitUntil(15_000) { compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().size == 1 }
    }
}
