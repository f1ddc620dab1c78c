/*
 * Signs in to the AioPlay test server through the app, opens the VOD section's Series catalog and
 * then the series Tidewater. It checks the details' description and four episode labels.
 */
package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opening a series from VOD: its details and episodes. */
@RunWith(RobolectricTestRunner::class)
class AioPlaySeriesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AioPlayServer.Running

    /**
     * A fresh server is started before each test and stopped after it, which also clears the base
     * URL property.
     */
    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun aSeriesListsItsEpisodes() {
        compose.openAioPlaySignedIn(compose.activity)
        compose.clickText("VOD")
        // Waiting for Movies shows that VOD's catalogs have loaded before Series is clicked.
        compose.waitForText("Movies")
        compose.clickText("Series")
        compose.waitForText("Tidewater")
        compose.clickText("Tidewater")

        // The tagged episode list appearing marks the details as loaded.
        compose.waitForTag(AioPlayTestTags.EPISODE_LIST)
        compose.onNodeWithText("A coastal town and the secrets the tide brings back.").assertExists()
        // The last label has no SxxEyy prefix, the form an entry takes when its season or episode
        // number is missing.
        for (label in listOf("S01E01  Arrival", "S01E03  The Breakwater", "S02E02  Undertow", "Making of Tidewater")) {
            compose.onNodeWithText(label).assertExists()
        }
    }
}
