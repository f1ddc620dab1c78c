package com.sysalin.tv.ui.screens.detail

import addonserver.AddonServer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart

/** Installs the stand-in's meta and stream add-ons, as a precondition. */
fun MainActivity.installCinemaAndStreams(server: AddonServer.Running) {
    addonRepository.installNow(server.manifestUrl("cinema"))
    addonRepository.installNow(server.manifestUrl("streams"))
}

/**
 * Opens the title as a link does (`stremio:///detail/{type}/{id}`, the intent's data the activity
 * takes), once the start's steps are passed, and waits for its name.
 */
fun ComposeTestRule.openDetails(activity: MainActivity, type: String, id: String, name: String) {
    passStart(activity)
    runOnUiThread { activity.pendingDeepLinkUrl.value = "stremio:///detail/$type/$id" }
    waitUntil(WAIT_MS) { onAllNodes(hasText(name), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
}

/** A clickable node showing exactly [text]. */
fun clickableText(text: String) = hasClickAction() and hasText(text)
