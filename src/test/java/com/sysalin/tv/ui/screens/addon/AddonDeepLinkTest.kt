/*
 * Starts an AddonServer, builds a VIEW intent for its streams manifest URL, and launches
 * MainActivity with it through ActivityScenario. A layout is saved beforehand so that startup
 * hands the link to the shell. The test then passes the start screens until the manager lists the
 * add-on. It checks the install toast and the repository contents, and that the pending deep link
 * was consumed.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.runBlocking
import com.sysalin.tv.core.deeplink.DeepLinkParser
import com.sysalin.tv.domain.deeplink.AppDeepLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Opening the app with an add-on link installs the add-on and shows it in the manager. */
@RunWith(RobolectricTestRunner::class)
class AddonDeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: AddonServer.Running
    /**
     * The scenario is made inside the test, after the layout is saved, so it stays null until then
     * and is closed only if it was launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stop() {
        scenario?.close()
        server.stop()
    }

    @Test
    fun addonLinkInstallsTheAddonAndOpensTheManager() {
        val url = server.manifestUrl("streams")
        // The link as another app sends it.
        assertEquals(AppDeepLink.AddonInstall(url), DeepLinkParser.parse(url))
        // The intent names MainActivity explicitly, so the launch does not depend on the
        // manifest's intent filters.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // A layout chosen before, so the start leaves the link to the shell.
        runBlocking { graph<LayoutPreferenceDataStore>("layoutPreferenceDataStore").setLayout(HomeLayout.CLASSIC) }
        scenario = ActivityScenario.launch(intent)
        lateinit var activity: MainActivity
        // onActivity runs the block on the main thread and captures the live activity for the
        // later checks.
        scenario!!.onActivity { activity = it }
        // The shell takes the link once a profile is chosen, and opens the add-on manager.
        compose.passStart(activity) {
            // The unmerged tree is searched, because the row's tag may sit on a node that merging
            // would fold into its parent.
            compose.onAllNodes(hasTestTag(AddonManagerTestTags.addonRow("org.example.streams")), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Sample Streams").assertIsDisplayed()
        // await is used because the toast may come after the row appears.
        compose.await { ShadowToast.getTextOfLatestToast() == activity.text(R.string.addon_install_success) }
        assertEquals(listOf("org.example.streams"), activity.addonRepository.installedNow().map { it.id })
        // A null pending URL shows that the link was consumed and will not be handled again.
        assertNull(activity.pendingDeepLinkUrl.value)
    }
}
