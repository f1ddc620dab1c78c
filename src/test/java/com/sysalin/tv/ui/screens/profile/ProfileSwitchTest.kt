/*
 * Checks that a profile added in the picker starts with its own add-ons. An add-on server runs for
 * each test, and the first profile installs the cinema add-on. The UI then adds a Kids profile,
 * leaves edit mode, chooses Kids and passes the start. Kids must then be the active profile, the
 * add-on manager must show its empty text, and the repository must list no add-ons.
 */
package com.sysalin.tv.ui.screens.profile

import addonserver.AddonServer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.installNow
import com.sysalin.tv.ui.screens.addon.installedNow
import com.sysalin.tv.ui.screens.addon.openAddonManager
import com.sysalin.tv.ui.screens.addon.passStart
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile added in the picker and chosen there has settings of its own (here: its add-ons). */
@RunWith(RobolectricTestRunner::class)
class ProfileSwitchTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After fun resetProfiles() = compose.activity.resetProfiles()

    /**
     * Assigned in startServer before each test and stopped after it.
     */
    private lateinit var server: AddonServer.Running

    @Before fun startServer() {
        primeNativeGraphics()
        server = AddonServer.start()
    }

    @After fun stopServer() = server.stop()

    @Test
    fun aNewProfileChosenInThePickerHasItsOwnAddons() {
        val activity = compose.activity
        // The first profile has an add-on.
        activity.addonRepository.installNow(server.manifestUrl("cinema"))

        compose.waitForProfilePicker(activity)
        compose.click(activity.text(R.string.profile_edit_label))
        compose.click(activity.text(R.string.profile_add))
        // onNode needs exactly one editable field here, the new profile's name.
        compose.onNode(hasSetTextAction()).performTextReplacement("Kids")
        compose.click(activity.text(R.string.action_save))
        compose.click(activity.text(R.string.action_done))
        // Waits until Done is gone, so the picker has left edit mode before Kids is clicked; in
        // edit mode, clicking a profile opens its editor instead.
        compose.await { compose.onAllNodes(hasText(activity.text(R.string.action_done))).fetchSemanticsNodes().isEmpty() }
        compose.click("Kids")
        // A new profile chooses its own layout first.
        compose.passStart(activity)

        // single throws unless exactly one profile is named Kids.
        val kids = activity.profileManager.profiles.value.single { it.name == "Kids" }
        assertEquals(kids.id, activity.profileManager.activeProfileId.value)
        compose.openAddonManager(activity)
        compose.onNodeWithText(activity.text(R.string.addon_empty)).assertIsDisplayed()
        // The repository is checked as well as the screen.
        assertTrue(activity.addonRepository.installedNow().isEmpty())
    }
}
