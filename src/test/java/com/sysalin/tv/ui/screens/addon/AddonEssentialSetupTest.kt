/*
 * Runs a fresh MainActivity past the QR step, chooses Essential mode and the Classic layout, and
 * waits until both are saved in their stores. With no add-ons installed, Essential mode then shows
 * the add-on setup screen. Clicking "Continue for now" passes the start and stores that the setup
 * was skipped.
 */
package com.sysalin.tv.ui.screens.addon

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start asks for the experience mode and the Home layout, kept for the profile; in Essential
 * mode without add-ons it then asks for one first, and "Continue for now" skips it.
 */
@RunWith(RobolectricTestRunner::class)
class AddonEssentialSetupTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun essentialModeWithoutAddonsShowsTheSetupUntilSkipped() {
        val activity = compose.activity
        val experienceMode = activity.experienceModeDataStore
        // The QR step is skipped until the experience choice is on screen.
        compose.skipQrStep(activity, activity.text(R.string.experience_selection_title))
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.experience_mode_essential))).performClick()
        // The layout list appears only after a mode is chosen.
        compose.waitForText(HomeLayout.CLASSIC.displayName)
        compose.onNode(hasClickAction() and hasText(HomeLayout.CLASSIC.displayName)).performClick()
        val layout = activity.layoutPreferenceDataStore
        // The save is asynchronous, so the test waits for hasChosenLayout before reading the
        // selected layout.
        compose.await { runBlocking { layout.hasChosenLayout.first() } }
        assertEquals(HomeLayout.CLASSIC, runBlocking { layout.selectedLayout.first() })
        assertEquals(ExperienceMode.ESSENTIAL, runBlocking { experienceMode.getMode().first() })

        // The setup screen shows here because the mode is Essential and nothing is installed.
        compose.waitForText(activity.text(R.string.essential_addon_setup_title))
        // The URL field's tag shows that the setup screen offers the install input.
        compose.waitForTag(AddonManagerTestTags.URL_INPUT)
        compose.onNode(hasClickAction() and hasText(activity.text(R.string.essential_addon_continue_for_now))).performClick()

        compose.passStart(activity)
        // The skip is saved, so the setup screen is not shown again.
        assertTrue(runBlocking { experienceMode.addonSetupSkipped.first() })
    }
}
