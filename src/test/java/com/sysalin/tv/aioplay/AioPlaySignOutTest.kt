/*
 * Signs in, presses Sign out and waits for the sign-in form to replace the catalog list. It then
 * recreates the activity and checks that AioPlay opens on the sign-in form again.
 */
package com.sysalin.tv.aioplay

import aioplayserver.AioPlayServer
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.ui.screens.addon.waitForNoTag
import com.sysalin.tv.ui.screens.addon.waitForTag
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing out of AioPlay. */
@RunWith(RobolectricTestRunner::class)
class AioPlaySignOutTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AioPlayServer.Running

    @Before fun startServer() {
        server = startAioPlayServer()
    }

    @After fun stopServer() = server.stopAndUnset()

    @Test
    fun signOutReturnsToTheSignInForm() {
        compose.openAioPlaySignedIn(compose.activity)
        compose.clickText("Sign out")
        compose.waitForTag(AioPlayTestTags.USERNAME_INPUT)
        // Checks that the catalog list is gone, not only that the form appeared.
        compose.waitForNoTag(AioPlayTestTags.CATALOG_LIST)

        // Nothing of the session is kept: a new start asks to sign in again.
        compose.activityRule.scenario.recreate()
        // After recreate, compose.activity gives the new instance, so the start screens are passed
        // again on it.
        compose.openAioPlay(compose.activity)
        // The username field showing means no stored session was restored.
        compose.waitForTag(AioPlayTestTags.USERNAME_INPUT)
    }
}
