/*
 * Checks end to end, in a Robolectric-run MainActivity, that a public Trakt list chosen in the
 * collection editor is stored as a folder's source and fills that folder's Home tab, and that the
 * picker reports missing client credentials. In @Before, each test gets a fresh local TraktServer
 * from startTraktServer, which also points the app at it through a system property, and stored
 * client credentials. @After stops the server and clears the property. Both tests reach the picker
 * through openTraktPicker, which seeds the collections store before the activity's start is
 * passed, so the editor lists the seeded collection.
 */
package com.sysalin.tv.trakt

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.CollectionsDataStore
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.TraktCollectionSource
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.home.HomeTestTags
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traktserver.TraktServer

/**
 * A public Trakt list picked in the collection editor becomes a folder's source, and its tab shows
 * the list's titles; without the user's Trakt client credentials the picker says so.
 */
@RunWith(RobolectricTestRunner::class)
class TraktCollectionSourceTest {
    /**
     * The rule launches MainActivity for each test; compose.activity and the string lookups
     * through it rely on that activity being up.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running

    @Before fun startServer() {
        server = startTraktServer()
        // Runs after the server is up. The picker needs these credentials, and the second test
        // overwrites them with blanks to get its error.
        storeTraktCredentials()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun aTrendingListAddedToAFolderFillsItsTab() {
        val activity = compose.activity
        // The store the editor saves to, fetched from the app's graph by name; the await below
        // reads the saved value from it.
        val store = graph<CollectionsDataStore>("collectionsDataStore")
        openTraktPicker(activity, store)
        compose.clickText("Harbor Town Favourites")
        // "lee" is the second field of the expected source, so waiting for it keeps Save from
        // being pressed before the chosen list's data is on screen.
        compose.waitForText("lee")
        compose.clickText(activity.text(R.string.action_save))
        // Polls until the store holds exactly one collection with one folder, and that folder's
        // only source is the chosen list: name "Harbor Town Favourites", "lee" and slug
        // "harbor-town-favourites".
        compose.await {
            runBlocking { store.collections.first() }.single().folders.single().sources ==
                listOf(TraktCollectionSource("Harbor Town Favourites", "lee", "harbor-town-favourites"))
        }

        // Back from the collections to the Library, then Home: the folder shows the list's titles.
        val home = activity.text(R.string.nav_home)
        // Each poll either finds the Home navigation item or presses back once and returns false.
        // The loop therefore steps back one screen per try until the navigation with Home is
        // shown.
        compose.await {
            compose.onAllNodes(hasContentDescription(home), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() ||
                run { compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }; false }
        }
        compose.onNodeWithContentDescription(home, useUnmergedTree = true).performClick()
        compose.waitForTag(HomeTestTags.ROWS)
        compose.waitUntil(WAIT_MS) {
            // runCatching turns a scroll that fails because the rows are not composed yet into
            // another try. The folder must also be found as a clickable node before it is clicked
            // below.
            runCatching { compose.onNodeWithTag(HomeTestTags.ROWS).performScrollToNode(hasText("By the Sea")) }.isSuccess &&
                compose.onAllNodes(hasClickAction() and hasText("By the Sea")).fetchSemanticsNodes().isNotEmpty()
        }
        // onFirst, because more than one clickable node may carry the folder's title.
        compose.onAllNodes(hasClickAction() and hasText("By the Sea")).onFirst().performClick()
        // "Salt and Signal" is a title from the picked Trakt list, so its presence shows the tab
        // was filled from that list.
        compose.waitForText("Salt and Signal")
    }

    @Test
    fun withoutClientCredentialsThePickerAsksForThem() {
        val activity = compose.activity
        // A blank id and secret replace the ones stored in @Before, before the picker opens.
        graph<TrackingClientCredentialsStore>("trackingClientCredentialsStore").setTraktCredentials("", "")
        openTraktPicker(activity, graph("collectionsDataStore"))
        compose.waitForText(activity.text(R.string.trakt_error_missing_credentials))
    }

    /** The collection editor's Trakt list picker for the folder "By the Sea" of "Evenings". */
    private fun openTraktPicker(activity: MainActivity, store: CollectionsDataStore) {
        // One collection "Evenings" (id c1) with one folder "By the Sea" (id f1) and no sources.
        // It is written before passStart so the editor lists it.
        runBlocking { store.setCollections(listOf(Collection("c1", "Evenings", listOf(CollectionFolder(id = "f1", title = "By the Sea"))))) }
        compose.passStart(activity)
        // The path to the picker: the Library, its Collections tab, the collection, the folder,
        // then the add-Trakt-list action, in that order.
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.clickText(activity.text(R.string.web_tab_collections))
        compose.clickText("Evenings")
        compose.clickText("By the Sea")
        compose.clickText(activity.text(R.string.collections_add_trakt_list))
    }
}
