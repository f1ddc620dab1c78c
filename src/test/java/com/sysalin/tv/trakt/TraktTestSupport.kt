package com.sysalin.tv.trakt

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.core.di.TRAKT_BASE_URL_PROPERTY
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import com.sysalin.tv.ui.screens.settings.clickText
import com.sysalin.tv.ui.screens.settings.openSettings
import traktserver.TraktServer

/** Starts the Trakt stand-in and points the app at it (the system property the Trakt client reads). */
fun startTraktServer(): TraktServer.Running {
    primeNativeGraphics()
    return TraktServer.start().also { System.setProperty(TRAKT_BASE_URL_PROPERTY, it.baseUrl) }
}

fun TraktServer.Running.stopAndUnset() {
    stop()
    System.clearProperty(TRAKT_BASE_URL_PROPERTY)
}

/** The stand-in's API app as the user's Trakt client id and secret (Settings' tracking credentials), as a precondition. */
fun storeTraktCredentials() =
    graph<TrackingClientCredentialsStore>("trackingClientCredentialsStore").setTraktCredentials("sysalin-client-id", "sysalin-client-secret")

/** From the start: Settings, Integrations, the Trakt row and its Log in; waits for the device code it shows. */
fun ComposeTestRule.startTraktLogin(activity: MainActivity, server: TraktServer.Running): String {
    openSettings(activity)
    clickText(activity.text(R.string.settings_integrations_title))
    clickText("Trakt")
    clickText(activity.text(R.string.trakt_account_login))
    var code = ""
    await {
        code = server.userCodes().lastOrNull().orEmpty()
        code.isNotEmpty() && onAllNodes(hasText(code), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }
    return code
}

/** Connects Trakt as the stand-in's [username] through the login, approving its code as the activation page does. */
fun ComposeTestRule.connectTrakt(activity: MainActivity, server: TraktServer.Running, username: String = "sam") {
    storeTraktCredentials()
    server.approve(startTraktLogin(activity, server), username)
    waitForText(activity.text(R.string.trakt_status_sync_completed))
    clickText(activity.text(R.string.trakt_back))
}
