/*
 * Starts an AddonServer before each test, then opens the add-on manager from Settings in
 * MainActivity. From there one test installs by URL through the confirmation dialog, another gets
 * the error for each bad URL, and a third flips the add-ons-only onboarding switch. The installed
 * add-on is checked through the repository and the switch through a new AppOnboardingDataStore.
 * The install test first shows a confirmed install refused while TMDB companies are set without a
 * TMDB key. It then clears the companies so that the same confirmation installs.
 */
package com.sysalin.tv.ui.screens.addon

import addonserver.AddonServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AppOnboardingDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Installing an add-on by its manifest URL in the add-on manager, reached from Settings, with the
 * TMDB sources to order by; the manager's add-ons-only onboarding switch.
 */
@RunWith(RobolectricTestRunner::class)
class AddonInstallTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    @Test
    fun installByUrlFetchesConfirmsAndLists() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        // The manager starts with no add-ons installed.
        compose.onNodeWithText(activity.text(R.string.addon_empty)).assertIsDisplayed()
        // The TMDB company ids to order by are kept as digits between commas.
        val companies = compose.onAllNodes(hasSetTextAction())[1]
        // "420 a, ,7" is shown as "420,7": the letter and the empty entry are dropped, leaving the
        // ids 420 and 7.
        companies.performTextReplacement("420 a, ,7")
        compose.waitForText("420,7")

        compose.requestInstall(activity, server.manifestUrl("cinema"))
        // The fetched manifest waits for confirmation.
        compose.waitForText(activity.text(R.string.addon_confirm_confirm))
        compose.onNodeWithText("Made-up movies and series with search, genre and paging.").assertIsDisplayed()
        // With no TMDB to name the companies, nothing installs and the dialog stays with the reason.
        val confirm = hasClickAction() and hasText(activity.text(R.string.addon_confirm_confirm))
        compose.onNode(confirm).performClick()
        // With companies set and no TMDB key, the confirm step fails with that reason in the
        // dialog.
        compose.waitForText("No TMDB API key")
        assertTrue(activity.addonRepository.installedNow().isEmpty())
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.action_cancel))).performClick()
        // With the companies cleared, TMDB is no longer needed, so the same confirmation now
        // installs.
        companies.performTextReplacement("")
        compose.requestInstall(activity, server.manifestUrl("cinema"))
        compose.waitForText(activity.text(R.string.addon_confirm_confirm))
        compose.onNode(confirm).performClick()

        compose.waitForTag(AddonManagerTestTags.addonRow("org.example.cinema"))
        compose.waitForText(activity.text(R.string.addon_install_success))
        // The message stays until the list takes the focus.
        compose.leaveTouchMode(activity)
        // Focusing the row's disable control moves the focus into the list, which is what
        // dismisses the success message.
        compose.rowControl("org.example.cinema", hasText(activity.text(R.string.web_btn_disable)))
            .performSemanticsAction(SemanticsActions.RequestFocus)
            .assertIsFocused()
        compose.await {
            compose.onAllNodes(hasText(activity.text(R.string.addon_install_success))).fetchSemanticsNodes().isEmpty()
        }
        compose.onNodeWithText("Sample Cinema").assertIsDisplayed()
        val installed = activity.addonRepository.installedNow()
        assertEquals(listOf("org.example.cinema"), installed.map { it.id })
        // The stored base URL is the add-on's base URL without its trailing slash.
        assertEquals(server.baseUrl("cinema").trimEnd('/'), installed.single().baseUrl)
        // A newly installed add-on starts enabled.
        assertTrue(installed.single().isEnabled)
    }

    @Test
    fun wrongOrUnreachableUrlShowsItsErrorAndInstallsNothing() {
        val activity = compose.activity
        compose.openAddonManager(activity)

        // Text that cannot be read as a URL is rejected before any request is made.
        compose.requestInstall(activity, "not a url")
        compose.waitForText(activity.text(R.string.invalid_url_error))

        // The server answers, but has no add-on there.
        compose.requestInstall(activity, "http://127.0.0.1:${server.port}/nothing/manifest.json")
        compose.waitForText(activity.text(R.string.addon_error_not_found))

        // Nothing listens on port 9 of this machine.
        compose.requestInstall(activity, "http://127.0.0.1:9/manifest.json")
        compose.waitForText(activity.text(R.string.addon_failed_fetch))

        // None of the three attempts leaves an add-on in the list.
        compose.onNodeWithText(activity.text(R.string.addon_empty)).assertIsDisplayed()
        assertTrue(activity.addonRepository.installedNow().isEmpty())
    }

    @Test
    fun theAddonsOnlyOnboardingSwitchIsStored() {
        val activity = compose.activity
        compose.openAddonManager(activity)
        val label = activity.text(R.string.addon_follow_addons_onboarding)
        // The switch's label has the form "label: Off", with the state text taken from resources.
        compose.onNode(hasClickAction() and hasText("$label: ${activity.text(R.string.trakt_setting_off)}")).performClick()
        compose.waitForText("$label: ${activity.text(R.string.trakt_setting_on)}")
        // A new AppOnboardingDataStore on the activity's context reads the stored value, so the
        // check goes through storage rather than the screen.
        compose.await { runBlocking { AppOnboardingDataStore(activity).addonOnlyEnabled.first() } }
    }
}
