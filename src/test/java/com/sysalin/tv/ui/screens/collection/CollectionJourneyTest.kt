/*
 * Installs cinema and stores one collection, Evenings, straight into CollectionsDataStore before
 * the start flow. Its single folder draws from cinema's movie catalog limited to the Mystery
 * genre. Home must show the folder as a clickable card, and opening it lists The Glass Harbor but
 * not Copper Lanterns. The title is then marked completed through WatchProgressRepository while
 * the folder stays open, and its watched mark must appear without reopening.
 */
package com.sysalin.tv.ui.screens.collection

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.repository.WatchProgressRepository
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A collection on Home: its folders as cards; a folder opens the titles of its sources (genre applied), with their watched marks. */
@RunWith(RobolectricTestRunner::class)
class CollectionJourneyTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    @Test
    fun aFolderOnHomeOpensTheTitlesOfItsSource() {
        val activity = compose.activity
        activity.addonRepository.installNow(server.manifestUrl("cinema"))
        // The source names the add-on id, content type, catalog id and the genre filter applied to
        // that catalog.
        val mysteries = CollectionFolder(
            id = "f1",
            title = "Harbor Mysteries",
            sources = listOf(AddonCatalogCollectionSource("org.example.cinema", "movie", "cinema.movies", genre = "Mystery"))
        )
        runBlocking {
            graph<CollectionsDataStore>("collectionsDataStore").setCollections(listOf(Collection("c1", "Evenings", listOf(mysteries))))
        }
        compose.passStart(activity)
        compose.waitForTag(HomeTestTags.ROWS)
        compose.waitUntil(15_000) {
            // Scrolling throws while the folder's row is not yet composed; runCatching turns that
            // into a retry.
            runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText("Harbor Mysteries")) }.isSuccess
        }
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasClickAction() and hasText("Harbor Mysteries")).fetchSemanticsNodes().isNotEmpty()
        }
        // The label can match more than one clickable node, so the first is clicked.
        compose.onAllNodes(hasClickAction() and hasText("Harbor Mysteries")).onFirst().performClick()

        compose.waitForText("The Glass Harbor")
        // Copper Lanterns being absent shows the genre filter narrowed the catalog.
        assertTrue(compose.onAllNodes(hasText("Copper Lanterns"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        // A title watched meanwhile gets its mark in the folder.
        val watchedMark = hasContentDescription(activity.text(R.string.library_watched_filter_watched))
        // No watched mark before the write, so the later mark comes from it.
        assertTrue(compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isEmpty())
        runBlocking {
            // For a movie the video id equals the title id; position and duration are both 1, so
            // the entry reads as finished.
            graph<WatchProgressRepository>("watchProgressRepositoryImpl").markAsCompletedBatch(
                listOf(WatchProgress("tt9000001", "movie", "tt9000001", 1L, 1L, System.currentTimeMillis(), "The Glass Harbor"))
            )
        }
        compose.waitUntil(15_000) { compose.onAllNodes(watchedMark, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
