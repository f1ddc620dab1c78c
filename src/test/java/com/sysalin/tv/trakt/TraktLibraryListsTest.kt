/*
 * Checks, in a Robolectric-run MainActivity connected to a local TraktServer as "sam", that the
 * Library shows the account's Trakt lists as tabs. It also checks that a list created in the app
 * is created on the server. @Before only starts the server. connectTrakt, inside the test, stores
 * the client credentials and goes through the device-code login, which the server approves. The
 * new list is confirmed first in the server's data for "sam", then in the UI.
 */
package com.sysalin.tv.trakt

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.settings.clickText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traktserver.TraktServer

/** With Trakt connected the Library shows its lists, one tab each; a list made in the app is made on Trakt. */
@RunWith(RobolectricTestRunner::class)
class TraktLibraryListsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: TraktServer.Running

    /**
     * Only the server is started here; connectTrakt in the test stores the credentials itself.
     */
    @Before fun startServer() {
        server = startTraktServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun theLibraryShowsTheTraktListsAndANewListReachesTrakt() {
        val activity = compose.activity
        // Ends back from the Trakt screen, with "sam" connected and the sync completed.
        compose.connectTrakt(activity, server)
        compose.onNodeWithContentDescription(activity.text(R.string.nav_library), useUnmergedTree = true).performClick()
        compose.waitForText("Nine Quiet Miles")
        // The first list's title "Nine Quiet Miles" is shown while "The Paper Fox" is not. After
        // the "Weekend Picks" tab is chosen below, that title appears, so each tab shows its own
        // list.
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("The Paper Fox"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty())

        compose.clickText("Weekend Picks")
        compose.waitForText("The Paper Fox")

        compose.clickText(activity.text(R.string.library_manage_lists))
        compose.clickText(activity.text(R.string.library_list_new))
        // The name field is awaited, since it can come up after the new-list action. The first
        // node that takes text then gets "Road Trip".
        compose.await { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Road Trip")
        compose.clickText(activity.text(R.string.action_save))
        // The server's data for "sam" must gain the list before the UI is checked for it.
        compose.await { server.read("sam") { sam -> sam.lists.any { it.name == "Road Trip" } } }
        compose.waitForText("Road Trip")
    }
}
