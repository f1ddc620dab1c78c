package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Browsing AioPlay: the sections, their catalogs and a catalog's items. */
@RunWith(RobolectricTestRunner::class)
class AioPlayBrowseTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AioPlayServer.Running

    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    // The card's height over its width: above 1 for a poster, below for landscape art.
    private fun cardShape(name: String): Float =
        compose.onNode(hasClickAction() and hasText(name)).fetchSemanticsNode().size.let { it.height.toFloat() / it.width }

    @Test
    fun sectionsAndCatalogsShowTheirItems() {
        compose.openAioPlaySignedIn(compose.activity)
        // Live opens on its first catalog, with landscape cards.
        compose.waitForText("News 24")
        compose.onNodeWithText("World Wire").assertExists()
        assertTrue(cardShape("News 24") < 1f)

        compose.clickText("Sports")
        compose.waitForText("Arena One")
        compose.onNodeWithText("News 24").assertDoesNotExist()

        // VOD: its own catalogs, with posters.
        compose.clickText("VOD")
        compose.waitForText("The Lantern Keeper")
        compose.onNodeWithText("Series").assertExists()
        assertTrue(cardShape("The Lantern Keeper") > 1f)
        compose.clickText("New Arrivals")
        compose.waitForText("This catalog is empty")

        // Continue Watching has no catalogs; with nothing in progress it says so.
        compose.clickText("Continue Watching")
        compose.waitForText("Nothing to continue yet")
        compose.waitForNoTag(AioPlayTestTags.CATALOG_LIST)
        compose.onNodeWithTag(AioPlayTestTags.CONTENT_GRID).assertDoesNotExist()
    }
}
