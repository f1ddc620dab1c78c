package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.requestFocus
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.leaveTouchMode
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForText
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AioPlay home's focus zones: Back with a grid card focused goes to the selected catalog in
 * the nav list; Back there leaves AioPlay.
 */
@RunWith(RobolectricTestRunner::class)
class AioPlayFocusZoneTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AioPlayServer.Running

    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    private fun card(text: String) = compose.onNode(hasClickAction() and hasText(text))

    private fun pressBack() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun backGoesFromTheGridToTheSelectedCatalogThenLeaves() {
        compose.openAioPlaySignedIn(compose.activity)
        compose.clickText("Sports")
        compose.waitForText("Trackside")
        compose.leaveTouchMode(compose.activity)
        // As touch mode ends the sidebar takes the focus and unfolds; a card takes it back.
        card("Arena One").requestFocus()
        card("Trackside").requestFocus()
        card("Trackside").assertIsFocused()

        pressBack()
        card("Sports").assertIsFocused()
        compose.onNodeWithTag(AioPlayTestTags.CATALOG_LIST).assertExists()

        pressBack()
        compose.waitForNoTag(AioPlayTestTags.CATALOG_LIST)
    }
}
