/*
 * Runs the real MainActivity under Robolectric with a local addon server whose "cinema" manifest
 * is installed, passes the start screens, then sets the activity's pending launch intent with a
 * content id and type. The test waits for a node with the title's text and then checks that the
 * pending intent was set back to null.
 */
package com.sysalin.tv

import addonserver.AddonServer
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sysalin.tv.ui.screens.addon.WAIT_MS
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A launcher (Watch Next) intent naming a title opens its details once the shell shows. */
@RunWith(RobolectricTestRunner::class)
class LaunchIntentTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before fun prime() = primeNativeGraphics()

    @Test
    fun aLauncherIntentOpensItsTitleOnce() {
        val activity = compose.activity
        val server = AddonServer.start()
        activity.addonRepository.installNow(server.manifestUrl("cinema"))
        compose.passStart(activity)
        // The intent is set only after passStart, so it arrives once the shell shows, as the class
        // comment requires.
        compose.runOnUiThread {
            activity.pendingLaunchIntent.value = Intent()
                .putExtra("contentId", "tt9000001")
                .putExtra("contentType", "movie")
        }
        compose.waitUntil(WAIT_MS) {
            // The unmerged tree is searched so that text inside merged clickable nodes is still
            // found.
            compose.onAllNodes(hasText("The Glass Harbor"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // A null value here shows the intent was consumed once the title opened.
        assertNull(activity.pendingLaunchIntent.value)
        server.stop()
    }
}
