/*
 * Exercises the sign-in form against the AioPlay test server in two cases: a wrong password
 * followed by the right one, and blank fields followed by an unreachable server. Each failure is
 * checked by its message and by the username field staying on screen. Success is checked by the
 * catalog list and the account's display name.
 */
package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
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

/** Signing in to AioPlay, reached from the sidebar, with the stand-in's accounts. */
@RunWith(RobolectricTestRunner::class)
class AioPlaySignInTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AioPlayServer.Running

    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        compose.openAioPlay(compose.activity)
        compose.signIn("viewer", "not-the-password")
        compose.waitForText("Wrong username or password.")
        // The form stays shown after a refused sign-in, so the user can try again.
        compose.onNodeWithTag(AioPlayTestTags.USERNAME_INPUT).assertIsDisplayed()

        compose.signIn("viewer", "viewer-pass")
        compose.waitForTag(AioPlayTestTags.CATALOG_LIST)
        // "Sam Viewer" is the display name the server gives the viewer account, shown once signed
        // in.
        compose.onNodeWithText("Sam Viewer").assertIsDisplayed()
    }

    @Test
    fun blankFieldsAndAnUnreachableServerGiveTheirMessages() {
        compose.openAioPlay(compose.activity)
        compose.signIn("viewer", "")
        compose.waitForText("Enter your username and password.")

        // Stopping the server before a valid sign-in makes the request fail to connect. That must
        // give the unreachable message, not the wrong-password one.
        server.stop()
        compose.signIn("viewer", "viewer-pass")
        compose.waitForText("Could not reach the AioPlay server.")
        compose.onNodeWithTag(AioPlayTestTags.USERNAME_INPUT).assertIsDisplayed()
    }
}
